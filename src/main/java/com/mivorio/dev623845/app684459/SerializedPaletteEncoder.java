/*
 * Serializes a Palette resource by wrapping it in a PaletteHolder and writing that object to the
 * given stream with Java serialization.
 */
package com.mivorio.dev623845.app684459;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder {
    private static boolean writePalette(Resource<Palette> resource, OutputStream os) {
        PaletteHolder holder = new PaletteHolder(resource.get());
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(holder);
            // flush pushes the ObjectOutputStream's buffered data into os; os is not closed, so
            // the caller keeps ownership of it.
            oos.flush();
            return true;
        } catch (IOException e) {
            // Failures, including NotSerializableException for an unregistered target, make encode
            // return false rather than throw.
            return false;
        }
    }

    @Override
    public String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(Object o, OutputStream os) {
        return writePalette((Resource) o, os);
    }
}
