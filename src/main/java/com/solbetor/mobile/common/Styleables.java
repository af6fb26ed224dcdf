package com.solbetor.mobile.common;

import gbis.gbandroid.R;

/** The shared views' styleable attributes under the names their code uses. */
public final class Styleables {
    public static final int[] TYPE_FACE_TEXT_VIEW = R.styleable.TypeFaceTextView;
    public static final int TYPE_FACE_TEXT_VIEW_TYPEFACE = R.styleable.TypeFaceTextView_typeface;
}
