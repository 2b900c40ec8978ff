/*
 * Class loading constructs one Random and keeps no reference to it.
 */
package app.display;

import java.util.Random;

public class RandomHolder {
    static {
        new Random();
    }
}
