// Stand-in for Material Dialogs 0.9 (com.afollestad.materialdialogs.DialogAction): which dialog button was pressed, written from the project's callers.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
