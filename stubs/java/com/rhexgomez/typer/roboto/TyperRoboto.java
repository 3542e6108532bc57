// Stand-in for Typer (Roboto typefaces): the platform's sans-serif family in the asked weight.
package com.rhexgomez.typer.roboto;

import android.graphics.Typeface;

public final class TyperRoboto {
    private TyperRoboto() {
    }

    public static Typeface ROBOTO_BOLD() {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
