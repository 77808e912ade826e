/*
 * Callback that the list adapter invokes when a bookmark row is long-pressed.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.view.View;

interface MyCustomListener {
    void showMyPopup(View v, int pos, MListData data);
}
