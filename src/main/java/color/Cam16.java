/*
 * Converts packed sRGB colors to CAM16 appearance attributes and back, and derives the CAM16-UCS
 * coordinates from those attributes. fromColor runs the forward model: linear RGB, then XYZ, then
 * cone responses, then adaptation and compression, then hue, lightness J and chroma, always under
 * ViewingConditions.DEFAULT. fromJch skips the color and builds the same UCS values directly from
 * J, chroma and hue. toArgb inverts the forward steps in reverse order under the conditions it is
 * given, so a round trip returns the starting color only when those conditions are DEFAULT.
 */
package color;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public final class Cam16 {
   /**
    * Hue in degrees; fromColor keeps it in [0, 360), while fromJch stores whatever hue it is
    * given.
    */
   public final float hue;
   public final float chroma;
   public final float lightness;
   /**
    * ucsLightness, ucsA and ucsB are the CAM16-UCS J*, a* and b*, computed by the same formulas in
    * both factory methods.
    */
   public final float ucsLightness;
   public final float ucsA;
   public final float ucsB;

   public Cam16(float hue, float chroma, float lightness, float ucsLightness, float ucsA, float ucsB) {
      this.hue = hue;
      this.chroma = chroma;
      this.lightness = lightness;
      this.ucsLightness = ucsLightness;
      this.ucsA = ucsA;
      this.ucsB = ucsB;
   }

   /**
    * Only the red, green and blue channels are read, so the alpha of the input color has no effect
    * on the result.
    */
   public static Cam16 fromColor(int color) {
      ViewingConditions conditions = ViewingConditions.DEFAULT;
      float red = CamUtils.linearized(Color.red(color));
      float green = CamUtils.linearized(Color.green(color));
      float blue = CamUtils.linearized(Color.blue(color));
      // linear RGB to XYZ
      float[][] rgbToXyz = CamUtils.SRGB_TO_XYZ;
      float x = rgbToXyz[0][0] * red + rgbToXyz[0][1] * green + rgbToXyz[0][2] * blue;
      float y = rgbToXyz[1][0] * red + rgbToXyz[1][1] * green + rgbToXyz[1][2] * blue;
      float z = red * rgbToXyz[2][0] + green * rgbToXyz[2][1] + blue * rgbToXyz[2][2];
      // XYZ to cone responses
      float[][] xyzToCone = CamUtils.XYZ_TO_CAM16RGB;
      float coneR = x * xyzToCone[0][0] + y * xyzToCone[0][1] + z * xyzToCone[0][2];
      float coneG = x * xyzToCone[1][0] + y * xyzToCone[1][1] + z * xyzToCone[1][2];
      float coneB = x * xyzToCone[2][0] + y * xyzToCone[2][1] + z * xyzToCone[2][2];
      // Per-channel adaptation gains from the viewing conditions; toArgb divides by the same array
      // to undo them.
      float[] rgbD = conditions.rgbD;
      float rD = rgbD[0] * coneR;
      float gD = rgbD[1] * coneG;
      float bD = rgbD[2] * coneB;
      // post-adaptation compression
      float rAF = (float)Math.pow(Math.abs(rD) * conditions.fl / 100.0, 0.42);
      float gAF = (float)Math.pow(Math.abs(gD) * conditions.fl / 100.0, 0.42);
      float bAF = (float)Math.pow(Math.abs(bD) * conditions.fl / 100.0, 0.42);
      // 400·F/(F + 27.13) stays below 400 in magnitude for any finite F; toArgb inverts it using
      // the same 27.13 and 400.
      float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
      float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
      float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
      float a = (float)(gA * -12.0 + rA * 11.0 + bA) / 11.0F;
      float b = (float)(rA + gA - bA * 2.0) / 9.0F;
      float u = (21.0F * bA + (rA * 20.0F + gA * 20.0F)) / 20.0F;
      float p2 = (rA * 40.0F + gA * 20.0F + bA) / 20.0F;
      // atan2 returns degrees in (-180, 180], so negative results are moved up: for a = -1 and b =
      // -1 the hue is -135, which becomes 225.
      float hue = (float)Math.atan2(b, a) * 180.0F / (float) Math.PI;
      if (hue < 0.0F) {
         hue += 360.0F;
      } else if (hue >= 360.0F) {
         hue -= 360.0F;
      }

      float hueRadians = (float) Math.PI * hue / 180.0F;
      // J = 100·(A/aw)^(c·z), where p2·nbb is the achromatic response A; when A equals aw, J is
      // exactly 100.
      float j = (float)Math.pow(p2 * conditions.nbb / conditions.aw, conditions.surroundFactor * conditions.z) * 100.0F;
      // Eccentricity term: hues below 20.14 are shifted up by 360, so a hue of 10 is evaluated at
      // 370 degrees.
      float t = (float)(Math.cos((hue < 20.14 ? 360.0F + hue : hue) * Math.PI / 180.0 + 2.0) + 3.8)
            * 0.25F * 3846.1538F * conditions.nc * conditions.ncb * (float)Math.sqrt(b * b + a * a) / (u + 0.305F);
      float alpha = (float)Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73) * (float)Math.pow(t, 0.9);
      float chroma = alpha * (float)Math.sqrt(j / 100.0);
      float m = conditions.flRoot * chroma;
      // 43.85965 is about 1/0.0228, so M* = ln(1 + 0.0228·M)/0.0228; an M of 0 gives an M* of 0.
      float mstar = (float)Math.log(m * 0.0228F + 1.0F) * 43.85965F;
      float astar = mstar * (float)Math.cos(hueRadians);
      float bstar = mstar * (float)Math.sin(hueRadians);
      // J* = 1.7·J/(1 + 0.007·J): J = 50 gives 85/1.35 ≈ 62.96, and J = 100 gives 170/1.7 = 100.
      return new Cam16(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
   }

   /**
    * No color conversion happens here, and the UCS values use DEFAULT's flRoot; the hue is stored
    * without being wrapped into [0, 360).
    */
   public static Cam16 fromJch(float j, float chroma, float hue) {
      ViewingConditions conditions = ViewingConditions.DEFAULT;
      double jRatio = j / 100.0;
      float m = conditions.flRoot * chroma;
      float mstar = (float)Math.log(m * 0.0228 + 1.0) * 43.85965F;
      double hueRadians = (float) Math.PI * hue / 180.0F;
      float astar = mstar * (float)Math.cos(hueRadians);
      float bstar = mstar * (float)Math.sin(hueRadians);
      return new Cam16(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
   }

   public final int toArgb(ViewingConditions conditions) {
      float alpha;
      // A zero chroma or zero J gives alpha 0, which yields a gray; with J = 0 the else branch
      // also avoids dividing by sqrt(0).
      if (this.chroma != 0.0F && this.lightness != 0.0F) {
         alpha = this.chroma / (float)Math.sqrt((double)this.lightness / (double)100.0F);
      } else {
         alpha = 0.0F;
      }

      // Inverts the forward alpha = k·t^0.9 by raising alpha/k to 1/0.9.
      float t = (float)Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73), 1.0 / 0.9);
      float hueRadians = (float) Math.PI * this.hue / 180.0F;
      float eHue = (float)(Math.cos(2.0 + (double)hueRadians) + 3.8) * 0.25F;
      // Inverts the J formula to recover the achromatic response from lightness.
      float ac = conditions.aw * (float)Math.pow((double)this.lightness / 100.0, 1.0 / conditions.surroundFactor / conditions.z);
      float p1 = eHue * 3846.1538F * conditions.nc * conditions.ncb;
      float p2 = ac / conditions.nbb;
      float hSin = (float)Math.sin((double)hueRadians);
      float hCos = (float)Math.cos((double)hueRadians);
      // Solves the forward formulas for the length of the (a, b) vector along the hue direction,
      // given t and p2.
      float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hSin + (11.0F * t * hCos + p1 * 23.0F));
      float a = hCos * gamma;
      float b = gamma * hSin;
      float p2Scaled = p2 * 460.0F;
      // Inverts the linear combinations that gave p2, a and b from rA, gA and bA.
      float rA = (288.0F * b + (451.0F * a + p2Scaled)) / 1403.0F;
      float gA = (p2Scaled - 891.0F * a - 261.0F * b) / 1403.0F;
      float bA = (p2Scaled - a * 220.0F - b * 6300.0F) / 1403.0F;
      // undo the post-adaptation compression
      float rCBase = (float)Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
      float rSign = Math.signum(rA);
      float rC = 100.0F / conditions.fl * rSign * (float)Math.pow((double)rCBase, 2.380952380952381);
      float gCBase = (float)Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
      float gSign = Math.signum(gA);
      float gC = 100.0F / conditions.fl * gSign * (float)Math.pow((double)gCBase, 2.380952380952381);
      float bCBase = (float)Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
      float bSign = Math.signum(bA);
      float bC = 100.0F / conditions.fl * bSign * (float)Math.pow((double)bCBase, 2.380952380952381);
      float[] rgbD = conditions.rgbD;
      float rF = rC / rgbD[0];
      float gF = gC / rgbD[1];
      float bF = bC / rgbD[2];
      float[][] coneToXyz = CamUtils.CAM16RGB_TO_XYZ;
      float x = coneToXyz[0][0] * rF + coneToXyz[0][1] * gF + coneToXyz[0][2] * bF;
      float y = coneToXyz[1][0] * rF + coneToXyz[1][1] * gF + coneToXyz[1][2] * bF;
      float z = rF * coneToXyz[2][0] + gF * coneToXyz[2][1] + bF * coneToXyz[2][2];
      // Converts the XYZ values back into a packed sRGB color int.
      return ColorUtils.XYZToColor(x, y, z);
   }
}
