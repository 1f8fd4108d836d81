// Stand-in for the indoor-map SDK's displayed navigation instruction: its text and icon.
package com.renlevex.visiomoveessential.model;

public class VMEInstruction {

    public final String mText;
    public final int mDrawableId;

    public VMEInstruction(String text, int drawableId) {
        mText = text;
        mDrawableId = drawableId;
    }
}
