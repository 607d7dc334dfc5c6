package torvafen.android.libary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Attendance counts a check within 500 m of the school as on campus. */
public class MapUtilsTest {

    @Test
    public void distanceInMetres() {
        assertEquals(0f, MapUtils.calculateLineDistance(39.9, 116.4, 39.9, 116.4), 0.01f);
        // 0.001 degree of latitude is about 111 m
        assertEquals(111.2f, MapUtils.calculateLineDistance(39.9, 116.4, 39.901, 116.4), 0.5f);
        assertEquals(853.4f, MapUtils.calculateLineDistance(39.9, 116.4, 39.9, 116.41), 2f);
    }
}
