/*
 * Tests several small library pieces on their own, with no Android runtime: TIFF value types that
 * decode raw entry bytes in both byte orders, AnyType's static encoder, a certificate issuer
 * lookup, a decimal formatter and a file-name filter, a reflective field accessor, and an iterable
 * wrapper over descriptors and a keyed store. Each test builds its inputs by hand. The tests share
 * only process-wide state, Accessor.instance and the default Locale, and the formatter test puts
 * the Locale back when it is done.
 */
package com.nordetix.invoicegenerator.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.certificate.CertificateIssuerIndex;
import app.filter.NameFilter;
import chart.format.DecimalValueFormatter;
import collections.KeyedStore;
import entries.TiffEntry;
import errors.EncodingException;
import evmelix.*;
import impl.GeneratedDescriptor;
import numbers.Rational;
import reflect.access.Accessor;
import reflect.descriptors.Descriptor;
import reflect.descriptors.DescriptorKind;
import reflect.descriptors.IterableWrapper;

import java.io.ByteArrayInputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class LibraryFragmentsTest {
    /**
     * Each byte-order loop runs once per order, so a type that ignored the entry's order would
     * fail on one pass for any value of more than one byte.
     */
    private static final ByteOrder[] ORDERS = {ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN};

    /**
     * Wraps buf.array(), the whole backing array from index 0, so the decoder sees the written
     * values even though the buffer's position is left at the end after the puts; unwritten tail
     * bytes come along as zeros.
     */
    private static Object decode(TiffType type, int count, ByteBuffer buf) {
        return type.decode(new TiffEntry(count, buf.order(), buf.array()));
    }

    @Test
    public void tiffTypesDecodeOneAndSeveralValuesInBothByteOrders() {
        for (ByteOrder o : ORDERS) {
            ByteType bytes = new ByteType(1, "Byte", 1);
            assertEquals((byte) 7, decode(bytes, 1, ByteBuffer.wrap(new byte[]{7}).order(o)));
            assertArrayEquals(new byte[]{7, -1, 3}, (byte[]) decode(bytes, 3, ByteBuffer.wrap(new byte[]{7, -1, 3}).order(o)));

            ShortType shorts = new ShortType(3, "Short", 2);
            // -300 is 0xFED4 as a short, so the stored bytes are FE D4 in big-endian and D4 FE in
            // little-endian; a count of 1 yields a boxed scalar instead of an array.
            assertEquals((short) -300, decode(shorts, 1, ByteBuffer.allocate(2).order(o).putShort((short) -300)));
            // the odd trailing byte is ignored
            ByteBuffer sb = ByteBuffer.allocate(7).order(o).putShort((short) 1).putShort((short) -300).putShort((short) 7);
            assertArrayEquals(new short[]{1, -300, 7}, (short[]) decode(shorts, 3, sb));

            // This type is built with the label "Long" but a size of 4, and it decodes to 32-bit
            // int and int[] values, as the assertions below show.
            AnyType ints = new AnyType(4, "Long", 4);
            assertEquals(0x01020304, decode(ints, 1, ByteBuffer.allocate(4).order(o).putInt(0x01020304)));
            assertArrayEquals(new int[]{1, -2, 70000}, (int[]) decode(ints, 3, ByteBuffer.allocate(12).order(o).putInt(1).putInt(-2).putInt(70000)));

            FloatType floats = new FloatType(11, "Float", 4);
            assertEquals(1.5f, decode(floats, 1, ByteBuffer.allocate(4).order(o).putFloat(1.5f)));
            // The buffer holds 10 bytes, but a count of 2 with 4 bytes each reads only the first
            // 8; a delta of 0 demands exact float equality.
            assertArrayEquals(new float[]{1.5f, -2.25f}, (float[]) decode(floats, 2, ByteBuffer.allocate(10).order(o).putFloat(1.5f).putFloat(-2.25f)), 0f);

            DoubleType doubles = new DoubleType(12, "Double", 8);
            assertEquals(2.5, decode(doubles, 1, ByteBuffer.allocate(8).order(o).putDouble(2.5)));
            // The same holds for doubles: 20 bytes are allocated and only 2 × 8 = 16 are read.
            assertArrayEquals(new double[]{2.5, -0.125}, (double[]) decode(doubles, 2, ByteBuffer.allocate(20).order(o).putDouble(2.5).putDouble(-0.125)), 0);

            // No size argument is given; each rational reads two 4-byte ints, numerator then
            // divisor, so one value takes 8 bytes and two take 16.
            RationalType rationals = new RationalType(5, "Rational");
            Rational one = (Rational) decode(rationals, 1, ByteBuffer.allocate(8).order(o).putInt(3).putInt(4));
            assertEquals(3, one.numerator);
            assertEquals(4, one.divisor);
            // The second value comes from bytes 8 to 15, so -5 and 6 land on it, and the sign
            // stays on the numerator.
            Rational[] two = (Rational[]) decode(rationals, 2, ByteBuffer.allocate(16).order(o).putInt(3).putInt(4).putInt(-5).putInt(6));
            assertEquals(2, two.length);
            assertEquals(-5, two[1].numerator);
            assertEquals(6, two[1].divisor);
        }
    }

    /**
     * The count is the string's length; getBytes uses the platform charset, and every test string
     * is ASCII, so there is one byte per character.
     */
    private static Object string(String s) {
        return new StringType(2, "ASCII", 1).decode(new TiffEntry(s.length(), ByteOrder.BIG_ENDIAN, s.getBytes()));
    }

    @Test
    public void stringTypeSplitsAtZeroBytes() {
        // Several NUL-separated parts come back as a String[] and one part as a plain String. A
        // trailing NUL ends the last part without adding an empty one, while two NULs in a row
        // give an empty string between them ("a\0\0bc" gives "a", "", "bc").
        assertArrayEquals(new String[]{"a", "b"}, (String[]) string("a\0b\0"));
        assertArrayEquals(new String[]{"a", "", "bc"}, (String[]) string("a\0\0bc"));
        assertEquals("abc", string("abc\0"));
        assertEquals("abc", string("abc"));
        assertEquals("", string(""));
    }

    @Test
    public void anyTypeEncodeRoundTripsIntsAndNamesABadArray() throws EncodingException {
        AnyType type = new AnyType(4, "Long", 4);
        for (ByteOrder o : ORDERS) {
            // encode takes the order explicitly and writes 4 bytes per int, so decoding with the
            // same order must give back the same values.
            assertEquals(-123456, type.decode(new TiffEntry(1, o, AnyType.encode(-123456, o))));
            assertArrayEquals(new int[]{1, -2, 3}, (int[]) type.decode(new TiffEntry(3, o, AnyType.encode(new int[]{1, -2, 3}, o))));
            // Boxed Integer[] input is accepted as well as int[].
            assertArrayEquals(new int[]{9, 8}, (int[]) type.decode(new TiffEntry(2, o, AnyType.encode(new Integer[]{9, 8}, o))));
        }
        // The int is always written as four bytes: 0x0102 becomes 00 00 01 02 in big-endian and
        // the reverse in little-endian.
        assertArrayEquals(new byte[]{0, 0, 1, 2}, AnyType.encode(0x0102, ByteOrder.BIG_ENDIAN));
        assertArrayEquals(new byte[]{2, 1, 0, 0}, AnyType.encode(0x0102, ByteOrder.LITTLE_ENDIAN));

        // Rejected inputs raise EncodingException with the value's toString, then in parentheses
        // either the array type and length (long[]: 3), the word null, or the class name.
        long[] bad = new long[3];
        EncodingException e = assertThrows(EncodingException.class, () -> AnyType.encode(bad, ByteOrder.BIG_ENDIAN));
        // An array's toString is based on its identity, so the expected text is built from the
        // same bad reference.
        assertEquals("Invalid data: " + bad + " ([long[]: 3])", e.getMessage());
        e = assertThrows(EncodingException.class, () -> AnyType.encode(null, ByteOrder.BIG_ENDIAN));
        assertEquals("Invalid data: null (null)", e.getMessage());
        e = assertThrows(EncodingException.class, () -> AnyType.encode("x", ByteOrder.BIG_ENDIAN));
        assertEquals("Invalid data: x (java.lang.String)", e.getMessage());
    }

    // EC certificates made with keytool: CA and FAKE are both "CN=Test CA" with different keys; LEAF is signed by CA.
    private static final String CA = "MIIBTzCB9aADAgECAgkAhbqlTcml0+MwCgYIKoZIzj0EAwIwEjEQMA4GA1UEAxMHVGVzdCBDQTAgFw0yNjEyMTcwOTU3MTJaGA8yMTI2MTEyMzA5NTcxMlowEjEQMA4GA1UEAxMHVGVzdCBDQTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABE4NIrR4NnZqKZaNB774yHqWXKUnT1RPSB+iwIeDuNR7d0EMiPO0gZq2xB5T0fw6I0cjFwpCeTX3ZuQSI62oRaijMjAwMB0GA1UdDgQWBBSrkQdcCahQWls1R1cg7K0uG4lzuTAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0kAMEYCIQDlkOCVvFR49esUnhanBIys7MXxRy5EqmCHuzTWTFDrfQIhANSys4ecssooL68KfBUizefG8O8F/UMiS/1WN2k8oINn";
    private static final String FAKE = "MIIBTjCB9aADAgECAgkAhuPP75Jg7RIwCgYIKoZIzj0EAwIwEjEQMA4GA1UEAxMHVGVzdCBDQTAgFw0yNjEyMTcwOTU3MTRaGA8yMTI2MTEyMzA5NTcxNFowEjEQMA4GA1UEAxMHVGVzdCBDQTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABB99xK6ZIkjz58ry6E65C/4vfqT2hHrn4DaeHsu/HneYR5IxXtZVPb7kuldJ+ZlRSnZ/eTRAv/k2D8SkW7iSqoGjMjAwMB0GA1UdDgQWBBSIpsk4fPQ10vZBFjhhTkr4jsEwKDAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIQDNQ5CGhN7r82yAWimfbH8R/xBxVgJ/i2ob+sGWzRH4mQIgIkwFAeY9me+FS7XuoJl+0vPSdQ0cf8cMTo6uqYbGJAc=";
    private static final String LEAF = "MIIBXDCCAQKgAwIBAgIJAKRZ0SmQRZp0MAoGCCqGSM49BAMCMBIxEDAOBgNVBAMTB1Rlc3QgQ0EwIBcNMjYxMjE3MDk1NzIxWhgPMjEyNjExMjMwOTU3MjFaMA8xDTALBgNVBAMTBExlYWYwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQr52cqT0q7MKUtBW088Q5cxexdnDS4NBYGc+J1XrIz0blFOVt9BC9xjcGoQMsjk4WmAAqLlUYTk5wEneBnyblno0IwQDAdBgNVHQ4EFgQUbFRtiDB9j0ragfNAXrPH76VOBR0wHwYDVR0jBBgwFoAUq5EHXAmoUFpbNUdXIOytLhuJc7kwCgYIKoZIzj0EAwIDSAAwRQIhAN8vpjrLWQ7fz29Euy9BpgNXoTEa/nh06l0cP+uMBwYxAiBp/N0wR0GT+HrLIKJ7SbwkLtiF2DuqBUSQs2nVXLc7/Q==";

    /**
     * Base64-decodes the DER text and parses it with the standard X.509 CertificateFactory.
     */
    private static X509Certificate cert(String der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(der)));
    }

    @Test
    public void findIssuerReturnsTheCaWhoseKeyVerifies() throws Exception {
        X509Certificate ca = cert(CA), fake = cert(FAKE), leaf = cert(LEAF);
        // fake is listed first and carries the same name, yet the exact ca instance comes back, so
        // the lookup must go past a name match whose key fails to verify LEAF's signature.
        assertSame(ca, new CertificateIssuerIndex(fake, ca).findIssuer(leaf));
        // same issuer name, but the key does not verify
        assertNull(new CertificateIssuerIndex(fake).findIssuer(leaf));
        // ca's key does not verify fake's signature, so no issuer is found.
        assertNull(new CertificateIssuerIndex(ca).findIssuer(fake));
    }

    @Test
    public void decimalFormatterAndNameFilter() {
        // Grouping and decimal separators come from the default Locale, so English is set to get
        // "," groups and a "." decimal point; the finally block restores the old Locale even when
        // an assertion fails.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            // The constructor argument is the number of fraction digits: 2 pads 1234.5 to
            // "1,234.50", and 0 rounds 1234.7 up to "1,235".
            assertEquals("1,234.50", new DecimalValueFormatter(2).format(1234.5f));
            assertEquals("1,235", new DecimalValueFormatter(0).format(1234.7f));
        } finally {
            Locale.setDefault(old);
        }
        // The int picks the rule, and the directory argument is null in every case. The cases show
        // that rule 0 accepts a leading ".ae" but not a trailing one, rule 1 accepts "crash.log"
        // but not "log.txt", and rule 7 accepts "event_1" but not ".ae_event".
        assertTrue(new NameFilter(0).accept(null, ".ae123"));
        assertFalse(new NameFilter(0).accept(null, "x.ae"));
        assertTrue(new NameFilter(1).accept(null, "crash.log"));
        assertFalse(new NameFilter(1).accept(null, "log.txt"));
        assertTrue(new NameFilter(7).accept(null, "event_1"));
        assertFalse(new NameFilter(7).accept(null, ".ae_event"));
    }

    @Test
    public void accessorMakesAPrivateFieldReadable() throws Exception {
        byte[] value = {1, 2};
        TiffEntry entry = new TiffEntry(2, ByteOrder.BIG_ENDIAN, value);
        // valueBytes is private, so canAccess is false until makeAccessible opens it.
        Field field = TiffEntry.class.getDeclaredField("valueBytes");
        assertFalse(field.canAccess(entry));
        Accessor.instance.makeAccessible(field);
        // assertSame shows that the entry holds the very array passed to its constructor, not a
        // copy.
        assertSame(value, field.get(entry));
        // Java 17 here: Gson's major version picks the modern accessor, which names what it cannot open
        assertEquals("ModernAccessor", Accessor.instance.getClass().getSimpleName());
        // String.value is in java.base, which is not opened to unnamed modules on Java 17, so
        // opening it fails with an IllegalStateException whose message names the field.
        Field hidden = String.class.getDeclaredField("value");
        Exception e = assertThrows(IllegalStateException.class, () -> Accessor.instance.makeAccessible(hidden));
        assertTrue(e.getMessage().contains("java.lang.String.value"));
    }

    /** A descriptor whose elements are the given child descriptors. */
    private static final class Node extends GeneratedDescriptor {
        final Descriptor[] children;
        Node(Descriptor... children) { this.children = children; }
        public String getName() { return "node"; }
        /**
         * getKind throws, so the iteration tests pass only while the wrapper never asks a Node for
         * its kind.
         */
        public DescriptorKind getKind() { throw new UnsupportedOperationException(); }
        public int getElementCount() { return children.length; }
        public String getElementName(int i) { return "e" + i; }
        /**
         * Inverts getElementName: "e3" becomes 3.
         */
        public int getElementIndex(String name) { return Integer.parseInt(name.substring(1)); }
        public List<Annotation> getAnnotations() { return Collections.emptyList(); }
        public List<Annotation> getElementAnnotations(int i) { return Collections.emptyList(); }
        public Descriptor getElementDescriptor(int i) { return children[i]; }
        public boolean isElementOptional(int i) { return false; }
        public boolean isInline() { return false; }
        public boolean isOptional() { return false; }
    }

    /**
     * Drains any iterable into a list so that results can be compared with List.of through equals.
     */
    private static List<Object> list(Iterable<?> iterable) {
        List<Object> out = new ArrayList<>();
        for (Object o : iterable) out.add(o);
        return out;
    }

    @Test
    public void iterableWrapperIteratesDescriptorElementsAndAKeyedStore() {
        Node a = new Node(), b = new Node();
        // Mode 0 yields the child descriptors in element order; Node has no equals, so a and b are
        // matched by identity.
        assertEquals(List.of(a, b), list(new IterableWrapper(new Node(a, b), 0)));
        assertEquals(List.of(), list(new IterableWrapper(new Node(), 0)));
        KeyedStore<String, Integer> store = new KeyedStore<>();
        store.put("z", 1);
        store.put("a", 2);
        // Putting "z" again replaces its value with 3 but keeps its first position, and keys are
        // not sorted, since mode 1 yields [3, 2].
        store.put("z", 3);
        assertEquals(List.of(3, 2), list(new IterableWrapper(store, 1)));
        // a source of the other kind fails only when iterated
        assertThrows(ClassCastException.class, () -> new IterableWrapper(store, 0).iterator());
    }
}
