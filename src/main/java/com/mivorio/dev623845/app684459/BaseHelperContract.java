/*
 * An empty interface: implementing it needs no methods.
 */
package com.mivorio.dev623845.app684459;

public interface BaseHelperContract {
}
