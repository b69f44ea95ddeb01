/*
 * Gives BaseHelperContract another type name; it declares no members of its own.
 */
package com.mivorio.dev623845.app684459;

public interface HelperContract extends BaseHelperContract {
}
