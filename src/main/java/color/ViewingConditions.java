/*
 * make derives every field once from a white point, an adapting luminance, a background lightness
 * and a surround. The white is mapped to cone responses, the degree of adaptation gives the
 * per-channel gains rgbD, the luminance gives fl, and the background gives n, z and nbb. These end
 * in the white's achromatic response aw. The constructor only stores the results, so values
 * normally come from make.
 */
package color;

/**
 * The CAM16 viewing conditions with the values derived from them that Cam16 reads. DEFAULT is the
 * sRGB standard: D65 white, adapting luminance of 200 / pi * Y(L* 50) / 100 cd/m2, a mid-grey
 * (L* 50) background and an average surround.
 */
public final class ViewingConditions {
   public static final ViewingConditions DEFAULT = make(CamUtils.WHITE_POINT_D65,
         (float) (200.0 / Math.PI * CamUtils.yFromLStar(50.0F) / 100.0), 50.0F, 2.0F, false);

   public final float n;
   public final float aw;
   public final float nbb;
   public final float ncb;
   public final float surroundFactor;
   public final float nc;
   public final float[] rgbD;
   public final float fl;
   public final float flRoot;
   public final float z;

   public ViewingConditions(float n, float aw, float nbb, float ncb, float surroundFactor, float nc,
         float[] rgbD, float fl, float flRoot, float z) {
      this.n = n;
      this.aw = aw;
      this.nbb = nbb;
      this.ncb = ncb;
      this.surroundFactor = surroundFactor;
      this.nc = nc;
      this.rgbD = rgbD;
      this.fl = fl;
      this.flRoot = flRoot;
      this.z = z;
   }

   /** surround: 0 dark, 1 dim, 2 average. */
   public static ViewingConditions make(float[] whitePoint, float adaptingLuminance,
         float backgroundLstar, float surround, boolean discountingIlluminant) {
      float[][] m = CamUtils.XYZ_TO_CAM16RGB;
      float rW = whitePoint[0] * m[0][0] + whitePoint[1] * m[0][1] + whitePoint[2] * m[0][2];
      float gW = whitePoint[0] * m[1][0] + whitePoint[1] * m[1][1] + whitePoint[2] * m[1][2];
      float bW = whitePoint[0] * m[2][0] + whitePoint[1] * m[2][1] + whitePoint[2] * m[2][2];
      // Surround 2 gives f = 1.0 and c = lerp(0.59, 0.69, 1) = 0.69. Surround 1 gives f = 0.9 and
      // c = 0.59, and surround 0 gives f = 0.8 and c = 0.525.
      float f = 0.8F + surround / 10.0F;
      float c = f >= 0.9F ? CamUtils.lerp(0.59F, 0.69F, (f - 0.9F) * 10.0F)
            : CamUtils.lerp(0.525F, 0.59F, (f - 0.8F) * 10.0F);
      // degree of adaptation
      float d = discountingIlluminant ? 1.0F
            : f * (1.0F - 1.0F / 3.6F * (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F));
      // The clamp keeps each rgbD gain between no adaptation (gain 1) and full adaptation (100 /
      // white channel).
      d = Math.max(0.0F, Math.min(1.0F, d));
      float[] rgbD = {100.0F / rW * d + 1.0F - d, 100.0F / gW * d + 1.0F - d, 100.0F / bW * d + 1.0F - d};
      // For large adapting luminance k falls towards zero, so fl is dominated by the cube-root
      // term.
      float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
      float k4 = k * k * k * k;
      float k4F = 1.0F - k4;
      float fl = k4 * adaptingLuminance + 0.1F * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
      // n is the background luminance over white Y. With DEFAULT's L* 50 background and Y 100, n ≈
      // 0.184.
      float n = CamUtils.yFromLStar(backgroundLstar) / whitePoint[1];
      float z = 1.48F + (float) Math.sqrt(n);
      float nbb = 0.725F / (float) Math.pow(n, 0.2);
      // achromatic response of the white point
      float[] rgbA = new float[3];
      float[] white = {rW, gW, bW};
      for (int i = 0; i < 3; i++) {
         float factor = (float) Math.pow(fl * rgbD[i] * white[i] / 100.0, 0.42);
         rgbA[i] = 400.0F * factor / (factor + 27.13F);
      }
      float aw = (2.0F * rgbA[0] + rgbA[1] + 0.05F * rgbA[2]) * nbb;
      // nbb is passed for both nbb and ncb, c becomes surroundFactor, f becomes nc, and the fourth
      // root of fl becomes flRoot.
      return new ViewingConditions(n, aw, nbb, nbb, c, f, rgbD, fl, (float) Math.pow(fl, 0.25), z);
   }
}
