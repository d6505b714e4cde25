/*
 * Shuffles a list in place, using a Random seeded from the current clock hour. Within the same
 * hour, lists of equal size get the same permutation.
 */
package app.util2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ListShuffler {
    public static <T> void sort(List<T> list) {
        if (list != null && list.size() != 0) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
                // Formatting and parsing at hour precision drops the minutes and seconds, so
                // 14:37:05 becomes 14:00:00 and gives the hourly seed.
                Date parse = simpleDateFormat.parse(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                Random random = new Random(parse.getTime());
                for (int i = 1; i < list.size(); i++) {
                    int nextInt = random.nextInt(i + 1);
                    T t = list.get(i);
                    list.set(i, list.get(nextInt));
                    list.set(nextInt, t);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
