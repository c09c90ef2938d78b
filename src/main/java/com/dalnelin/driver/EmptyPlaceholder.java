/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalnelin.driver;

public final class EmptyPlaceholder {
}
