/*
 * Interface that declares no methods, so it acts only as a type.
 */
package com.syrorel.ilauncher;

public interface Callback {
}
