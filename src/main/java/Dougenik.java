/**
 * Moves points so that regions grow or shrink toward target areas proportional to given values.
 * setDesired must come before initCarto. initCarto rescales the targets in place so their total
 * equals the total current area. It also precomputes, for each region, the radius p of a circle
 * with its current area and the radius q of a circle with its target area. cartoTransform then
 * adds, for each region, a push along the line from that region's centroid, inward when p exceeds
 * q and outward when q exceeds p, and applies 15% of the summed shift.
 */
public class Dougenik {

  double p2[], p[], pppp[], q[], z1[], z2[];
  double areff[], desird[];
  double startGewichte[];
  double centroidx[], centroidy[];

  double fij, totare, totval;
  final double FRAD = 1.0, FRAD2 = 1.0;

  public Dougenik() {
    startGewichte = new double[Globals.nobs];

    p2 = new double[Globals.nobs];
    p = new double[Globals.nobs];
    pppp = new double[Globals.nobs];
    q = new double[Globals.nobs];
    z1 = new double[Globals.nobs];
    z2 = new double[Globals.nobs];
    areff = new double[Globals.nobs];
    desird = new double[Globals.nobs];
    centroidx = new double[Globals.nobs];
    centroidy = new double[Globals.nobs];
  }

  public void setDesired (double[] desired0) {
    System.arraycopy(desired0,0,desird,0,desired0.length);
  }

  public void initCarto(double[] area0, double[] centroidx0, 
                         double[] centroidy0) {

    totare = 0.0;
    totval = 0.0;
    double sizerr = 0;
    double fnorm, err, e;

    err = 0.0;
    System.arraycopy(area0,0,areff,0,area0.length);
    for (int i=0; i<Globals.nobs; i++) {
      if (!Double.isNaN(desird[i])) {
        totval += desird[i];
        totare += areff[i];
      }
    }
    // fnorm turns values into areas: total area 100 and total value 50 give 2, so a value of 10
    // targets an area of 20.
    fnorm = totare/(totval);
    Log.trace("\narea, val, are/val "+My.format0(totare,5)+" "+My.format0(totval,5)
               +" "+My.format0(fnorm,5));
    for (int i=0; i<Globals.nobs; i++) {
      // Regions with NaN targets are left out of both totals and keep their earlier coefficients.
      // These are zero after construction, so such regions add no shift.
      if (!Double.isNaN(desird[i])) {
        desird[i] *= fnorm;
        e = desird[i]-areff[i];
        err += e*e;
        p2[i] = FRAD*areff[i]/Math.PI;
        p[i] = Math.sqrt(p2[i]);
        pppp[i] = 4*p[i];
        q[i] = Math.sqrt(desird[i]/Math.PI);
        z1[i] = (p[i]-q[i])*p[i];
        z2[i] = (p[i]-q[i])/(p2[i]*p[i]);
        sizerr += Math.max(areff[i],desird[i])/
          Math.min(areff[i],desird[i]);
        centroidx[i] = FRAD2*centroidx0[i];
        centroidy[i] = centroidy0[i];
      }
    }
    sizerr /= Globals.nobs; // TODO: nobs per Feature
  }

  FPoint cartoTransform(float xj, float yj) {
    return cartoTransform((double) xj, (double) yj); }
  FPoint cartoTransform(double xj, double yj) {
    double dist2;
    double deltax, deltay, dist1;
    final double frf = 0.15;
    deltax = deltay = 0.0;
    for (int k = 0; k<Globals.nobs; k++) {
      double dx = xj-centroidx[k];
      double dy = yj-centroidy[k];
      dist2 = dx*dx+dy*dy;
      // Beyond radius p the push falls off as (p-q)p/d². Inside it is (p-q)d(4p-3d)/p³. Both equal
      // (p-q)/p when d equals p, so the shift is continuous at the circle edge.
      if (dist2 > p2[k]) {
        fij = z1[k]/dist2;
      } else {
        dist1 = Math.sqrt(dist2);
        fij = z2[k]*dist1*(pppp[k]-3*dist1);
      }
      deltax -= fij * dx;
      deltay -= fij * dy;
    }
    return new FPoint((float)(xj+deltax*frf), (float)(yj+deltay*frf));
  }

}
