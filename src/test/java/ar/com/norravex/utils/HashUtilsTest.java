package ar.com.norravex.utils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertArrayEquals;

/** Job 26: HashUtils.main prints a vote hash of its sample ids and decodes both ids back. */
public class HashUtilsTest {

    @Test
    public void mainImprimeElHashYLoDecodifica() {
        PrintStream salida = System.out;
        ByteArrayOutputStream capturado = new ByteArrayOutputStream();
        System.setOut(new PrintStream(capturado, true));
        try {
            HashUtils.main(new String[0]);
        } finally {
            System.setOut(salida);
        }

        // Match and device ids interleaved ("00...1A2B3C4D5R706F7H8I9J"), then read from both ends;
        // the device id comes back without its padding zeros.
        assertArrayEquals(new String[]{"0J090I080H070F0600071RA52DB43C", "000001234576789", "ABCDR0FHIJ"},
                capturado.toString().trim().split("\\R"));
    }
}
