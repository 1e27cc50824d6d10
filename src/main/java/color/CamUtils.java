/*
 * Holds the matrices and the white point as shared float arrays, plus three helpers. linearized
 * undoes the sRGB gamma of one channel, yFromLStar turns lightness into luminance, and lerp blends
 * two values. ViewingConditions combines them when it derives its fields.
 */
package color;

/**
 * Constants and sRGB linearisation of the CAM16 colour appearance model that Cam16 and
 * ViewingConditions read.
 */
public final class CamUtils {
   /** Linear sRGB (0..100) to CIE XYZ under D65. */
   public static final float[][] SRGB_TO_XYZ = {
         {0.41233895F, 0.35762064F, 0.18051042F},
         {0.2126F, 0.7152F, 0.0722F},
         {0.01932141F, 0.11916382F, 0.95034478F}};

   /** CIE XYZ to the CAM16 cone responses. */
   public static final float[][] XYZ_TO_CAM16RGB = {
         {0.401288F, 0.650173F, -0.051461F},
         {-0.250268F, 1.204414F, 0.045854F},
         {-0.002079F, 0.048952F, 0.953127F}};

   /** The inverse of XYZ_TO_CAM16RGB. */
   public static final float[][] CAM16RGB_TO_XYZ = {
         {1.86206786F, -1.01125463F, 0.14918677F},
         {0.38752654F, 0.62144744F, -0.00897398F},
         {-0.01584150F, -0.03412294F, 1.04996444F}};

   /** The D65 white point, Y = 100. */
   public static final float[] WHITE_POINT_D65 = {95.047F, 100.0F, 108.883F};

   private CamUtils() {
   }

   /** An 8-bit sRGB channel to its linear value on a 0..100 scale. */
   public static float linearized(int rgbComponent) {
      float normalized = rgbComponent / 255.0F;
      // Below the threshold the curve is linear. For example, 10 gives 0.0392, which is under
      // 0.04045, so the result is 0.0392 / 12.92 × 100 ≈ 0.30.
      if (normalized <= 0.04045F) {
         return normalized / 12.92F * 100.0F;
      }
      return (float) Math.pow((normalized + 0.055F) / 1.055F, 2.4) * 100.0F;
   }

   /** Relative luminance Y (0..100) of a CIE L* lightness. */
   public static float yFromLStar(float lstar) {
      // L* above 8 uses the cube law, so 50 gives (66 / 116)³ × 100 ≈ 18.42. Lower values use the
      // linear segment.
      if (lstar > 8.0F) {
         return (float) Math.pow((lstar + 16.0) / 116.0, 3.0) * 100.0F;
      }
      return lstar / (24389.0F / 27.0F) * 100.0F;
   }

   /**
    * An amount of 0 returns start and 1 returns stop; values outside 0..1 extrapolate.
    */
   static float lerp(float start, float stop, float amount) {
      return start + (stop - start) * amount;
   }
}
