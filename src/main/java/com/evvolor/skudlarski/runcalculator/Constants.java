/*
 * Declares an empty final class with no fields or methods.
 */
package com.evvolor.skudlarski.runcalculator;

public final class Constants
{
}
