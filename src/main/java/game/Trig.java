/*
 * Integer trigonometry on whole degrees with values scaled by 1024, built from one quarter-wave
 * sine table, plus helpers that sort, compare and test the closeness of Actor positions and split
 * strings. sin and cos fold an angle in 0..360 onto the 0..90 tables and add a sign. atan2
 * searches the tangent table that the static block fills, and class initialisation runs that block
 * before any lookup. sort is an in-place quicksort on a Vector of Actor, with partitionData and
 * swap as its steps.
 */
package game;

import java.util.Vector;

import unnamed.Actor;

// Fixed-point trigonometry helpers and actor ordering
public final class Trig {
    // Sine values scaled by 1024 for 0..90 degrees
    private static short[] sinTable = new short[]{0,
            18,36,54,71,89,107,125,143,160,178,195,213,230,
            248,265,282,299,316,333,350,367,384,400,416,433,
            449,465,481,496,512,527,543,558,573,587,602,616,
            630,644,658,672,685,698,711,724,737,749,761,773,
            784,796,807,818,828,839,849,859,868,878,887,896,
            904,912,920,928,935,943,949,956,962,968,974,979,
            984,989,994,998,1002,1005,1008,1011,1014,1016,
            1018,1020,1022,1023,1023,1024,1024};
    /**
     * cosTable[i] mirrors sinTable[90-i], so cos 0 is 1024 and cos 90 is 0.
     */
    private static short[] cosTable = new short[91];
    private static int[] tanTable = new int[91];

    // Initialize cosine and tangent using sine table
    static {
        for (int i = 0; i <= 90; i++) {
            cosTable[i] = sinTable[90-i];
            // Tangent is scaled by 1024: at 45 both sine and cosine are 724, giving 1024. At 90
            // the cosine is 0, so MAX_VALUE avoids a division by zero. Entries never fall as i
            // grows, which atan2's forward search relies on.
            tanTable[i] = cosTable[i]==0 ? Integer.MAX_VALUE : (sinTable[i] << 10) / cosTable[i];
        }
    }

    // Return sine between -1024 and 1024
    public static final int sin(int degree) {
        // The degree must be in 0..360, or the index leaves the table and throws. For example,
        // sin(150) reads sinTable[30] = 512 and sin(210) gives -512.
        if (degree >= 0 && degree < 90) return  sinTable[degree];
        if (degree >= 90 && degree < 180) return  sinTable[180 - degree];
        if (degree >= 180 && degree < 270) return -sinTable[degree - 180];
        // This covers 270..360 by mirroring about 360, so 360 reads sinTable[0] = 0.
        return -sinTable[360 - degree];
    }

    // Return cosine between -1024 and 1024
    public static final int cos(int degree) {
        if (degree >= 0 && degree < 90) return  cosTable[degree];
        // For example, cos(120) = -cosTable[60] = -sinTable[30] = -512.
        if (degree >= 90 && degree < 180) return -cosTable[180 - degree];
        if (degree >= 180 && degree < 270) return -cosTable[degree - 180];
        return cosTable[360 - degree];
    }

    // Return the angle in degrees for the two values, looked up in the tangent table
    public static final int atan2(int sineValue, int cosineValue) {
        int degree, tanValue;
        if (sineValue != 0) {
            degree = 0;
            // The ratio is the second argument over the first, scaled by 1024 and made positive,
            // so the search works in the first quadrant only. With 100 and 100 it is 1024, and the
            // first entry at or above that is tanTable[45].
            tanValue = Math.abs((cosineValue << 10) / sineValue);
            // The search always stops by 90, because tanTable[90] is MAX_VALUE. It takes the
            // smallest degree whose tangent is not below the ratio, so it rounds up.
            for (int i = 0; i <= 90; i++) {
                if (tanTable[i] >= tanValue) {
                    degree = i;
                    break;
                }
            }

            // This restores the quadrant from the signs. With the first argument at -100 and the
            // second at 100 the result is 180-45 = 135. With both negative it is 45+180 = 225.
            // With only the second negative it is 360-45 = 315. With both positive it stays 45.
            if      (cosineValue >= 0 && sineValue < 0)   degree = 180 - degree;
            else if (cosineValue <  0 && sineValue < 0)   degree += 180;
            else if (cosineValue <  0 && sineValue >= 0)  degree = 360 - degree;
        } else {
            // A zero first argument gives 90 for a positive second argument and 270 otherwise,
            // including when both are zero.
            degree = (cosineValue > 0) ? 90 : 270;
        }
        return degree;
    }

    // Return degree between 0 and 360
    public static final int normalizeAngle(int degree) {
        // There is one correction in each direction, so only -360..719 lands in 0..359. For
        // example, 370 becomes 10 and -30 becomes 330.
        if (degree >= 360) degree -= 360;
        if (degree < 0) degree += 360;
        return degree;
    }

    // Return true if both coordinate differences are below 256
    public static boolean isNear(Actor a, Actor b) {
        // This is a square test, not a distance: actors 200 apart on both axes count as near.
        if (Math.abs(a.posX-b.posX) < 256 && Math.abs(a.posY-b.posY) < 256)
            return true;
        return false;
    }

    // Sorts actors by posY with quicksort
    public static void sort(Vector actorInfo) {
        // Sorts ascending by posY in place. An empty or one-element vector gives right - left <=
        // 0, so nothing happens. Actors with equal posY can change order through swaps.
        quickSort(actorInfo, 0, actorInfo.size() - 1);
    }

    private static void quickSort(Vector actorInfo, int left, int right) {
        if (right - left <= 0) return;
        else {
            // The pivot is the posY of the last element in the range. partitionData returns that
            // element's final index, which both recursive calls leave out.
            int pivot = ((Actor)actorInfo.elementAt(right)).posY;
            int partition = partitionData(actorInfo, left, right, pivot);
            quickSort(actorInfo, left, partition - 1);
            quickSort(actorInfo, partition + 1, right);
        }
    }

    private static int partitionData(Vector actorInfo, int left, int right, int pivot) {
        // leftPtr starts one before left because the scan pre-increments it.
        int leftPtr = left - 1;
        int rightPtr = right;
        // The upward scan stops at right at the latest, since the pivot itself is not below the
        // pivot. The downward scan passes elements above the pivot and is bounded by index 0.
        while (true) {
            while (((Actor)actorInfo.elementAt(++leftPtr)).posY < pivot) ;
            while (rightPtr > 0) {
                if (((Actor)actorInfo.elementAt(--rightPtr)).posY <= pivot) break;
            }
            // Once the pointers meet or cross, everything before leftPtr is below the pivot.
            if (leftPtr >= rightPtr) break;
            else swap(actorInfo, leftPtr, rightPtr);
        }
        // Moves the pivot element into leftPtr, its sorted position, which is then returned.
        swap(actorInfo, leftPtr, right);
        return leftPtr;
    }

    private static void swap(Vector actorInfo, int dataIndex1, int dataIndex2) {
        Object swap = actorInfo.elementAt(dataIndex2);
        actorInfo.setElementAt(actorInfo.elementAt(dataIndex1), dataIndex2);
        actorInfo.setElementAt(swap, dataIndex1);
    }

    public static int abs(int param) {
        // Zero and negative values are negated. Integer.MIN_VALUE negates to itself and stays
        // negative.
        if (param > 0) return param;
        return -param;
    }

    // Direction from mainActor to objActor: 0 or 1 when the vertical distance dominates
    // (0 if objActor has the larger posY), otherwise 3 or 2 (3 if objActor's posX is not smaller)
    public static short compareDirection(Actor mainActor, Actor objActor) {
        try {
            // A tie where |dx| equals |dy| takes the horizontal branch. From (0,0), an objActor at
            // (10,10) gives 3 and one at (5,-10) gives 1.
            if (abs(mainActor.posX - objActor.posX) < abs(mainActor.posY - objActor.posY)) {
                return (objActor.posY > mainActor.posY) ? (short) 0 : (short) 1;
            } else {
                return (objActor.posX >= mainActor.posX) ? (short) 3 : (short) 2;
            }
        } catch(Exception e) {
            // Any exception, such as from a null actor, yields 0, the same as when objActor has
            // the larger posY.
            return 0;
        }
    }

    /**
     * The parts of s between occurrences of sep; an empty part stays.
     */
    public static String[] split(String s, String sep) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        // Each match ends a part, and start moves past the separator. "a,,b" with "," gives "a",
        // "", "b", and "a," gives "a", "".
        while ((end = s.indexOf(sep, start)) >= 0) {
            parts.addElement(s.substring(start, end));
            start = end + sep.length();
        }
        // The rest after the last separator is always added, so the result has at least one
        // element; a string with no separator comes back whole.
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
