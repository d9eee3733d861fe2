package soldano.Point2;

import soldano.Point1.TworzSiec2;

/**
 * Builds the "point 2" net into alg2: the net of soldano.Point1.TworzSiec2, but a place is a grid
 * cell shared by all atoms, so two atoms that visit the same cell use one place. Each atom still
 * has its own transitions, keyed by atom, to and from.
 */
public class TworzSiec extends TworzSiec2 {

    public TworzSiec(String kat, float wartOko) {
        super(kat, wartOko, "alg2", "2");
    }

    /**
     * A cell is keyed by its scaled "x,y,z" alone, so mNazwy.txt holds "p N : x,y,z".
     */
    @Override
    protected String klucz(double[] tab) {
        return "" + tab[1] * oko + "," + tab[2] * oko + "," + tab[3] * oko;
    }

    @Override
    protected void czytajPlik(String name) {
        CzytaniePdb czyt = new CzytaniePdb(name, dir, oko);
        do {
            klatka(czyt.zwrocWszystkie(), czyt.getKlatka(), czyt.zwrocOko());
        } while (!czyt.koniecPliku());
    }
}
