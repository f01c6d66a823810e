/** Topology = array of neighbourhood relations */

public class Topo {
    /**
     * One ArealUnit per observation, with its index as its id.
     */
    public ArealUnit[] gebiet = new ArealUnit[Globals.nobs];

    public Topo() {
        for (int i = 0; i < Globals.nobs; i++)
            gebiet[i] = new ArealUnit(i);
    }


    class ArealUnit {
        public double perimeter, perimeter2, factorOut;
        int nResizes = 0;
        int neighbours;  // counter
        int[] neighbour; // indexes
        double[] weight; // weight oder perimeter
        double weightOutside; // weight oder perimeter
        int id;
        final int INITSIZE = 7, ADDSIZE = 3;


        ArealUnit(int id) {
            this.id = id;
            neighbour = new int[INITSIZE];
            weight = new double[INITSIZE];
            weightOutside = 0.;
            perimeter = 0.;  // sum of weights (used later)
            perimeter2 = 0.;  // sum of weights (used later)
        }

        /**
         * A self-reference or a negative id adds to weightOutside instead. A neighbour added twice
         * accumulates its weights; for example, adding unit 5 with weights 2 and 3 gives one entry
         * of 5.
         */
        void addNeighbour(int idnb, double w) {
            if (idnb == id || idnb < 0) { // self-reference or outside
                weightOutside = weightOutside + w;
                return;
            }
            for (int i = 0; i < neighbours; i++)
                if (neighbour[i] == idnb) {
                    weight[i] = weight[i] + w;
                    return; // already present
                }
            // Grows both arrays by ADDSIZE whenever they are full.
            if (neighbours >= neighbour.length)
                resize(ADDSIZE); // not enough space
            neighbour[neighbours] = idnb;
            weight[neighbours] = w;
            neighbours++;
        }

        /**
         * Call once, after all neighbours are added; a second call divides the weights again.
         * Example: weights 2 and 3 with outside 5 give perimeter2 5, perimeter 10, weights 0.2 and
         * 0.3, and factorOut 2. With no neighbours, factorOut becomes infinite, or NaN if the
         * outside weight is also zero.
         */
        void cleanNeighbours() {
            perimeter2 = 0.;
            for (int i = 0; i < neighbours; i++)
                perimeter2 += weight[i];
            perimeter = perimeter2 + weightOutside;
            for (int i = 0; i < neighbours; i++)
                weight[i] /= perimeter;
            factorOut = perimeter / perimeter2;
        }

        /**
         * Both parallel arrays grow to the same new length, and existing entries are copied.
         */
        void resize(int newNeighbours) {
            int size = neighbour.length;
            int old[] = neighbour;
            neighbour = new int[size + newNeighbours];
            System.arraycopy(old, 0, neighbour, 0, size);
            double old2[] = weight;
            weight = new double[size + newNeighbours];
            System.arraycopy(old2, 0, weight, 0, size);
            old = null;
            old2 = null;
            nResizes++;
        }

        int getSizes() { return weight.length; }

        int getResizes() { return nResizes; }

        int getNeighbours() { return neighbours; }
    }
}
