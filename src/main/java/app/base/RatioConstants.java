/*
 * Holds fixed float ratios as compile-time constants, so their values are copied into the code
 * that reads them and a change needs the callers recompiled. Some entries are defined by reference
 * rather than as literals: RATIO_J is RATIO_H, RATIO_O is RATIO_M and RATIO_BIG_H is RATIO_BIG_B.
 * Changing the referenced constant therefore changes its alias too, unlike two separate literals.
 * RATIO_T, RATIO_BIG_E and RATIO_BIG_G are zero.
 */
package app.base;

public final class RatioConstants {

    /**
     * A single instance with no instance state. All the ratios are static, so they can be read
     * without going through INSTANCE.
     */
    public static final RatioConstants INSTANCE = new RatioConstants();

    public static final float RATIO_A = 3f;
    public static final float RATIO_B = 0.33731344f;
    public static final float RATIO_C = 0.16168831f;
    public static final float RATIO_D = 0.37164178f;
    public static final float RATIO_E = 0.1551948f;
    public static final float RATIO_F = 0.19253731f;
    public static final float RATIO_G = 0.26233765f;
    public static final float RATIO_H = 0.30298507f;
    public static final float RATIO_I = 0.59090906f;
    public static final float RATIO_J = RATIO_H;
    public static final float RATIO_K = 0.60714287f;
    public static final float RATIO_L = 0.06716418f;
    public static final float RATIO_M = 0.4077922f;
    public static final float RATIO_N = 0.22537313f;
    public static final float RATIO_O = RATIO_M;
    public static final float RATIO_P = 0.12835822f;
    public static final float RATIO_Q = 0.23116884f;
    public static final float RATIO_R = 0.13432837f;
    public static final float RATIO_S = 0.23506494f;
    public static final float RATIO_T = 0.0f;
    public static final float RATIO_U = 0.22727273f;
    public static final float RATIO_V = 0.36865672f;
    public static final float RATIO_W = 0.24935065f;
    public static final float RATIO_X = 0.32686567f;
    public static final float RATIO_Y = 0.2668831f;
    public static final float RATIO_Z = 0.15074627f;
    public static final float RATIO_BIG_A = 0.03961039f;
    public static final float RATIO_BIG_B = 0.30149254f;
    public static final float RATIO_BIG_C = 0.19285715f;
    public static final float RATIO_BIG_D = 0.25074628f;
    public static final float RATIO_BIG_E = 0f;
    public static final float RATIO_BIG_F = 0.20597015f;
    public static final float RATIO_BIG_G = 0f;
    public static final float RATIO_BIG_H = RATIO_BIG_B;
    public static final float RATIO_BIG_I = 0.073376626f;


}
