package sk.minotra.util;

public class ArrayInt {

    /**
     * @return index of the first element equal to value, or -1
     */
    public static int getIndexOfValue(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static void swapIntArrayVals(int[] array, int i, int j) {
        int tmp = array[i];
        array[i] = array[j];
        array[j] = tmp;
    }
}
