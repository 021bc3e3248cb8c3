package ru.noties.jlatexmath.android;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        public static final int jlmv_alignHorizontal = 2130969294;
        public static final int jlmv_alignVertical = 2130969295;
        public static final int jlmv_background = 2130969296;
        public static final int jlmv_latex = 2130969297;
        public static final int jlmv_textColor = 2130969298;
        public static final int jlmv_textSize = 2130969299;
    }

    public static final class id {

        private id() {}

        public static final int center = 2131296462;
        public static final int end = 2131296606;
        public static final int start = 2131297938;
    }

    public static final class styleable {

        public static final int JLatexMathView_jlmv_alignHorizontal = 0;
        public static final int JLatexMathView_jlmv_alignVertical = 1;
        public static final int JLatexMathView_jlmv_background = 2;
        public static final int JLatexMathView_jlmv_latex = 3;
        public static final int JLatexMathView_jlmv_textColor = 4;
        public static final int JLatexMathView_jlmv_textSize = 5;

        public static final int[] JLatexMathView = {
            R.attr.jlmv_alignHorizontal,
            R.attr.jlmv_alignVertical,
            R.attr.jlmv_background,
            R.attr.jlmv_latex,
            R.attr.jlmv_textColor,
            R.attr.jlmv_textSize
        };

        private styleable() {}
    }
}
