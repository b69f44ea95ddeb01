/*
 * Holds integer ad type ids; only noOpInterstitial, with value 1, is declared.
 */
package com.mivorio.dev623845.app684459;

public final class AdTypeIds {
    public static final int noOpInterstitial = 1;
}
