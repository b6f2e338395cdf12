/*
 * Holds a mutable scale ratio plus fixed float values used for sizing. SCREEN_THIRD_WIDTH is
 * computed once at class initialization from AppContextUtils.getDensity(), so the application must
 * already be set when this class is first used, and later changes are not reflected. ratio is a
 * plain static field shared by every caller through its getter and setter, with no
 * synchronization.
 */
package app.base;

import app.util.AppContextUtils;

public final class DimensionConstants {

    /**
     * The value is getDensity() divided by 3. For example, a return value of 3.0 gives 1.0 and 2.0
     * gives about 0.667.
     */
    public static final float SCREEN_THIRD_WIDTH = AppContextUtils.getDensity() / 3.0F;

    /**
     * This starts at 0.9 until setRatio is called; setRatio accepts any float without a range
     * check.
     */
    public static float ratio = 0.9f;

    public static  final float getRatio() {
        return ratio;
    }

    public static  final void setRatio( float value) {
        ratio = value;
    }

    public static final float getScreenThirdWidth() {
        return SCREEN_THIRD_WIDTH;
    }

    public static final float DIMENSION_A = 670;
    public static final float DIMENSION_B = 1540;
    public static final float DIMENSION_C = 0.75f;
    public static final float DIMENSION_D = 0.25f;
    public static final float DIMENSION_G = 226;
    public static final float DIMENSION_H = 249;
    public static final float DIMENSION_I = 249;
    public static final float DIMENSION_J = 239;
    public static final float DIMENSION_K = 129;
    public static final float DIMENSION_L = 404;
    public static final float DIMENSION_M = 203;
    public static final float DIMENSION_N = 910;
    public static final float DIMENSION_O = 203;
    public static final float DIMENSION_P = 935;
    public static final float DIMENSION_Q = 45;
    public static final float DIMENSION_R = 628;
    public static final float DIMENSION_S = 151;
    public static final float DIMENSION_T = 628;
    public static final float DIMENSION_U = 86;
    public static final float DIMENSION_V = 356;
    public static final float DIMENSION_W = 90;
    public static final float DIMENSION_X = 362;
    public static final float DIMENSION_Y = 0;
    public static final float DIMENSION_Z = 350;
    public static final float DIMENSION_BIG_A = 247;
    public static final float DIMENSION_BIG_B = 384;
    public static final float DIMENSION_BIG_C = 219;
    public static final float DIMENSION_BIG_D = 411;
    public static final float DIMENSION_BIG_E = 101;
    public static final float DIMENSION_BIG_F = 61;
    public static final float DIMENSION_BIG_G = 202;
    public static final float DIMENSION_BIG_H = 297;
    public static final float DIMENSION_BIG_I = 168;
    public static final float DIMENSION_BIG_J = 0;
    public static final float DIMENSION_BIG_K = 138;
    public static final float DIMENSION_BIG_L = 0;
    public static final float DIMENSION_BIG_M = 202;
    public static final float DIMENSION_BIG_N = 113;

}
