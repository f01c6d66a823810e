public class Averager {
	private int n = 0;
	private double sum = 0.;
	private double sumOfSquares = 0.;
	private double minimum = Double.POSITIVE_INFINITY;
	private double maximum = Double.NEGATIVE_INFINITY;
	
	// construct new Averager
	
	public Averager() { }
	
	// add another observation
	
	public void addDatum(double x) {
		// NaN observations are skipped, so they count toward none of the totals.
		if (!Double.isNaN(x)) {
			n++;
			sum += x;
			sumOfSquares += x*x;
			if (x > maximum) maximum = x;
			if (x < minimum) minimum = x;
		}
	}
	
	// get sample average
	
	public double getAverage() {
		// With no data this is 0/0, which gives NaN.
		return sum/n;
	}
	
	// get minimum value
	
	public double getMinimum() {
		return minimum;
	}
	
	// get maximum value
	
	public double getMaximum() {
		return maximum;
	}
	

	// get standard deviation (divides by n)
	
	public double getStandardDeviation() {
		// Population standard deviation: E[x²] - E[x]². For 1, 3: (10 - 16/2)/2 = 1, so the result
		// is 1.
		return Math.sqrt((sumOfSquares - sum*sum/n)/n);
	}
	
    // get median
	
	public double getMedian (double[] t) {
		
		double [] x0 = new double[t.length];
		System.arraycopy (t, 0, x0, 0, t.length);
	
		// remove missing values
		
		int nobs = 0, missing = 0;
		// NaN entries are packed out of the copy, so t itself is never changed.
		for (int i = 0; i < t.length; i++) {
			if (Double.isNaN(t[i]))
				missing++;
			else {
				x0[nobs] = t[i];
				nobs++;
			}
		}
		
		double[] x = new double[nobs];
		System.arraycopy(x0, 0, x, 0, nobs); 
		
		My.sort(x);
		int mid = nobs/2;
		
		// For an even count the two middle values are averaged. With 4 values mid is 2, so x[1]
		// and x[2] are used. With no non-NaN values x[mid] throws ArrayIndexOutOfBoundsException.
		if (nobs == 2*mid)
			return (x[mid] + x[mid-1])/2;
		else
			return x[mid];

	}

	// get q-quantile, interpolating linearly between neighbouring values
	
	public double getQuantile (double q, double[] t) {
		
		double [] x0 = new double[t.length];
		System.arraycopy (t, 0, x0, 0, t.length);
	
		// remove missing values
		
		int nobs = 0, missing = 0;
		for (int i = 0; i < t.length; i++) {
			if (Double.isNaN(t[i]))
				missing++;
			else {
				x0[nobs] = t[i];
				nobs++;
			}
		}
		
		double[] x = new double[nobs];
		System.arraycopy(x0, 0, x, 0, nobs); 
		
		My.sort(x);
		
		// Position in the sorted values. With 5 values and q = 0.3 the position is 1.2, so z =
		// 0.8*x[1] + 0.2*x[2].
		int n1 = (int)(q*(nobs-1));
		int n2 = n1 + 1;
		// Keeps n2 in range when n1 is already the last index.
		if (n2 >= nobs) n2 = nobs - 1;
		double qq = q*(nobs-1);
		double z1 = x[n1];
		double z2 = x[n2];
		double x1 = n1;
		double x2 = n2;
		double z = (qq-x1)*z2 + (x2-qq)*z1;
		// When q is 1 both indices are the last one, so both weights are 0 and z would be 0; the
		// top value is used instead.
		if (q == 1)
			z = z1;
		
		return z;

	}	
	
	// get coefficient of variation
	
	public double getCoeffVariation() {
		return getStandardDeviation()/getAverage();
	}
	
	// get number of observations
 	
	public double getNum() {
		return n;
	}
	
	// get sum
	
	public double getSum() {
		return sum;
	}
	
	// reset accumulators
	
	public void reset() {
		n = 0;
		sum = 0.;
		sumOfSquares = 0.;
		// Infinite starting values let the first datum become both minimum and maximum.
		minimum = Double.POSITIVE_INFINITY;
		maximum = Double.NEGATIVE_INFINITY;
	}
}
