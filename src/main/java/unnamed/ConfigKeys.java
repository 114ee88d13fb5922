/*
 * Holds groups of fixed values in one interface and its nested interfaces: some are int literals,
 * others are strings produced by StringDecoder.decode or taken from File.separator. Every field is
 * implicitly public, static and final, so callers read them as ConfigKeys.SectionN.NAME or by
 * implementing the interface. The int fields are compile-time constants that javac copies into
 * each class that uses them, so changing a number here only takes effect once those classes are
 * recompiled. The string fields are not constants: they are computed once, when their own
 * interface is first initialized, and each nested interface is initialized on its own.
 */
package unnamed;

import java.io.File;

public interface ConfigKeys {

  /**
   * Reading TEXT_1, TEXT_2 or SEPARATOR initializes this outer interface and runs both decode
   * calls; reading a nested section never does, because nested interfaces are initialized
   * separately.
   */
  String TEXT_1 = StringDecoder.decode("");
  String TEXT_2 = StringDecoder.decode("");
  /**
   * Holds File.separator, the name separator of the platform the code runs on, read when this
   * interface is initialized.
   */
  String SEPARATOR = File.separator;

  /**
   * Its two strings are decoded the first time Section1 itself is read, independent of the outer
   * interface's strings.
   */
  interface Section1 {
    String TEXT_1 = StringDecoder.decode("");
    String TEXT_2 = StringDecoder.decode("");
  }

  /**
   * Each section is its own namespace, so CONST_1 here and CONST_1 in any other section are
   * unrelated fields; values are set explicitly, so declaration order carries no meaning: CONST_2
   * is 3 while CONST_3 is 2.
   */
  interface Section2 {
    int CONST_1 = 1;
    int CONST_2 = 3;
    int CONST_3 = 2;
  }

  /**
   * Values cover 1 to 6 plus 9, so a new member that must differ from the rest would take 7, 8 or
   * a number above 9.
   */
  interface Section3 {
    int CONST_1 = 6;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 5;
    int CONST_6 = 2;
    int CONST_7 = 9;
  }

  interface Section4 {
    int CONST_1 = 9;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 8;
    int CONST_6 = 2;
    int CONST_7 = 12;
  }

  /**
   * Same numbers as Section3 except CONST_7, which is 12 here instead of 9, so the two sections
   * cannot stand in for each other.
   */
  interface Section5 {
    int CONST_1 = 6;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 5;
    int CONST_6 = 2;
    int CONST_7 = 12;
  }

  interface Section6 {
    int CONST_1 = 10;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 9;
    int CONST_6 = 2;
    int CONST_7 = 8;
  }

  /**
   * Section7 and Section12 hold the same three values, as do Section16, Section21, Section23 and
   * Section25, and also Section24, Section29, Section30 and Section31; equal numbers in different
   * sections are not linked, so editing one leaves the others unchanged.
   */
  interface Section7 {
    int CONST_1 = 1;
    int CONST_2 = 4;
    int CONST_3 = 2;
  }

  interface Section8 {
    int CONST_1 = 12;
    int CONST_2 = 1;
    int CONST_3 = 4;
    int CONST_4 = 8;
    int CONST_5 = 9;
    int CONST_6 = 2;
  }

  interface Section9 {
    int CONST_1 = 6;
    int CONST_2 = 1;
    int CONST_3 = 5;
    int CONST_4 = 2;
    int CONST_5 = 4;
    @Deprecated()
    int CONST_6 = -1;
    int CONST_7 = 3;
  }

  interface Section10 {
    int CONST_1 = 9;
    int CONST_2 = 1;
    int CONST_3 = 4;
    int CONST_4 = 5;
    int CONST_5 = 8;
    int CONST_6 = 2;
    int CONST_7 = 12;
  }

  interface Section11 {
    int CONST_1 = 1;
    int CONST_2 = 8;
    int CONST_3 = 6;
  }

  interface Section12 {
    int CONST_1 = 1;
    int CONST_2 = 4;
    int CONST_3 = 2;
  }

  interface Section13 {
    int CONST_1 = 6;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 5;
    int CONST_6 = 2;
    int CONST_7 = 7;
  }

  interface Section14 {
    String TEXT_1 = StringDecoder.decode("");
    String TEXT_2 = StringDecoder.decode("");
    String TEXT_3 = StringDecoder.decode("");
    String TEXT_4 = StringDecoder.decode("");
  }

  interface Section15 {
    String TEXT_1 = StringDecoder.decode("");
    String TEXT_2 = StringDecoder.decode("");
    String TEXT_3 = StringDecoder.decode("");
  }

  interface Section16 {
    int CONST_1 = 1;
    int CONST_2 = 3;
    int CONST_3 = 4;
    int CONST_4 = 2;
  }

  interface Section17 {
    /**
     * The only zero among the int fields, and also the default value of an int, so an int field
     * that was never assigned reads the same as CONST_1.
     */
    int CONST_1 = 0;
    int CONST_2 = 1;
  }

  interface Section18 {
    int CONST_1 = 8;
    int CONST_2 = 1;
    int CONST_3 = 4;
    int CONST_4 = 5;
    int CONST_5 = 6;
    int CONST_6 = 3;
  }

  interface Section19 {
    int CONST_1 = 1;
  }

  interface Section20 {
    int CONST_1 = 1;
  }

  interface Section21 {
    int CONST_1 = 1;
    int CONST_2 = 3;
    int CONST_3 = 4;
    int CONST_4 = 2;
  }

  interface Section22 {
    int CONST_1 = 6;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 5;
    int CONST_6 = 2;
    int CONST_7 = 7;
  }

  interface Section23 {
    int CONST_1 = 1;
    int CONST_2 = 3;
    int CONST_3 = 4;
    int CONST_4 = 2;
  }

  interface Section24 {
    int CONST_1 = 6;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 5;
    int CONST_6 = 2;
  }

  interface Section25 {
    int CONST_1 = 1;
    int CONST_2 = 3;
    int CONST_3 = 4;
    int CONST_4 = 2;
  }

  /**
   * Twelve distinct values spanning 1 to 13, with 8 unused.
   */
  interface Section26 {
    int CONST_1 = 6;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 10;
    int CONST_5 = 4;
    int CONST_6 = 13;
    int CONST_7 = 12;
    int CONST_8 = 11;
    int CONST_9 = 5;
    int CONST_10 = 2;
    int CONST_11 = 9;
    int CONST_12 = 7;
  }

  interface Section27 {
    int CONST_1 = 1;
    int CONST_2 = 3;
    int CONST_3 = 2;
  }

  interface Section28 {
    int CONST_1 = 7;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 5;
    int CONST_6 = 2;
    int CONST_7 = 6;
  }

  interface Section29 {
    int CONST_1 = 6;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 5;
    int CONST_6 = 2;
  }

  interface Section30 {
    int CONST_1 = 6;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 5;
    int CONST_6 = 2;
  }

  interface Section31 {
    int CONST_1 = 6;
    int CONST_2 = 1;
    int CONST_3 = 3;
    int CONST_4 = 4;
    int CONST_5 = 5;
    int CONST_6 = 2;
  }

  interface Section32 {
    int CONST_1 = 1;
    int CONST_2 = 3;
    int CONST_3 = 2;
  }

  interface Section33 {
    int CONST_1 = 1;
    int CONST_2 = 2;
  }

  interface Section34 {
    int CONST_1 = 1;
    int CONST_2 = 3;
    int CONST_3 = 4;
    int CONST_4 = 5;
    int CONST_5 = 2;
  }

  /**
   * Three members here are deprecated, and the values are not unique within the section.
   */
  interface Section35 {
    int CONST_1 = 5;
    int CONST_2 = 1;
    @Deprecated()
    int CONST_3 = 3;
    int CONST_4 = 8;
    int CONST_5 = 4;
    int CONST_6 = 11;
    int CONST_7 = 10;
    int CONST_8 = 9;
    /**
     * Equals CONST_1 (both 5), so a single switch cannot list both as case labels, because javac
     * rejects duplicate case constants.
     */
    @Deprecated()
    int CONST_9 = 5;
    int CONST_10 = 2;
    @Deprecated()
    int CONST_11 = 7;
    int CONST_12 = 6;
  }

  /**
   * Fifteen distinct values from 2 to 18, missing 1, 16 and 17; CONST_4 and CONST_15 are
   * deprecated.
   */
  interface Section36 {
    int CONST_1 = 6;
    int CONST_2 = 2;
    int CONST_3 = 14;
    @Deprecated()
    int CONST_4 = 9;
    int CONST_5 = 18;
    int CONST_6 = 10;
    int CONST_7 = 4;
    int CONST_8 = 15;
    int CONST_9 = 13;
    int CONST_10 = 12;
    int CONST_11 = 11;
    int CONST_12 = 5;
    int CONST_13 = 3;
    int CONST_14 = 8;
    @Deprecated()
    int CONST_15 = 7;
  }

  /**
   * Holds the largest int in this file, 29 in CONST_7; the values are sparse, so an array indexed
   * by them would need 30 slots for only 19 names.
   */
  interface Section37 {
    int CONST_1 = 7;
    int CONST_2 = 1;
    int CONST_3 = 20;
    int CONST_4 = 4;
    int CONST_5 = 23;
    int CONST_6 = 12;
    int CONST_7 = 29;
    int CONST_8 = 5;
    int CONST_9 = 21;
    int CONST_10 = 17;
    int CONST_11 = 26;
    int CONST_12 = 16;
    int CONST_13 = 15;
    int CONST_14 = 6;
    int CONST_15 = 27;
    int CONST_16 = 25;
    int CONST_17 = 2;
    int CONST_18 = 8;
    int CONST_19 = 22;
  }

  /**
   * Like Section36, it has no member equal to 1; the smallest value is 3, in CONST_2.
   */
  interface Section38 {
    int CONST_1 = 22;
    int CONST_2 = 3;
    int CONST_3 = 6;
    int CONST_4 = 11;
    int CONST_5 = 7;
    int CONST_6 = 23;
    int CONST_7 = 13;
    int CONST_8 = 12;
    int CONST_9 = 8;
    int CONST_10 = 5;
    int CONST_11 = 10;
    int CONST_12 = 9;
  }

  /**
   * The first read of any of these 37 strings initializes Section39 and runs every decode call
   * here, in declaration order.
   */
  interface Section39 {
    String TEXT_1 = StringDecoder.decode("");
    String TEXT_2 = StringDecoder.decode("");
    /**
     * Deprecated, yet still decoded along with the others, because the annotation does not skip
     * initialization.
     */
    @Deprecated()
    String TEXT_3 = StringDecoder.decode("");
    String TEXT_4 = StringDecoder.decode("");
    String TEXT_5 = StringDecoder.decode("");
    String TEXT_6 = StringDecoder.decode("");
    String TEXT_7 = StringDecoder.decode("");
    String TEXT_8 = StringDecoder.decode("");
    String TEXT_9 = StringDecoder.decode("");
    String TEXT_10 = StringDecoder.decode("");
    String TEXT_11 = StringDecoder.decode("");
    String TEXT_12 = StringDecoder.decode("");
    String TEXT_13 = StringDecoder.decode("");
    String TEXT_14 = StringDecoder.decode("");
    String TEXT_15 = StringDecoder.decode("");
    String TEXT_16 = StringDecoder.decode("");
    String TEXT_17 = StringDecoder.decode("");
    String TEXT_18 = StringDecoder.decode("");
    String TEXT_19 = StringDecoder.decode("");
    String TEXT_20 = StringDecoder.decode("");
    String TEXT_21 = StringDecoder.decode("");
    String TEXT_22 = StringDecoder.decode("");
    String TEXT_23 = StringDecoder.decode("");
    String TEXT_24 = StringDecoder.decode("");
    String TEXT_25 = StringDecoder.decode("");
    String TEXT_26 = StringDecoder.decode("");
    String TEXT_27 = StringDecoder.decode("");
    String TEXT_28 = StringDecoder.decode("");
    String TEXT_29 = StringDecoder.decode("");
    String TEXT_30 = StringDecoder.decode("");
    String TEXT_31 = StringDecoder.decode("");
    String TEXT_32 = StringDecoder.decode("");
    String TEXT_33 = StringDecoder.decode("");
    String TEXT_34 = StringDecoder.decode("");
    String TEXT_35 = StringDecoder.decode("");
    String TEXT_36 = StringDecoder.decode("");
    String TEXT_37 = StringDecoder.decode("");
  }

  interface Section40 {
    String TEXT_1 = StringDecoder.decode("");
    String TEXT_2 = StringDecoder.decode("");
  }

  interface Section41 {
    String TEXT_1 = StringDecoder.decode("");
    String TEXT_2 = StringDecoder.decode("");
  }

  /**
   * All 18 strings are decoded together on the first access to Section42.
   */
  interface Section42 {
    String TEXT_1 = StringDecoder.decode("");
    String TEXT_2 = StringDecoder.decode("");
    String TEXT_3 = StringDecoder.decode("");
    String TEXT_4 = StringDecoder.decode("");
    String TEXT_5 = StringDecoder.decode("");
    String TEXT_6 = StringDecoder.decode("");
    String TEXT_7 = StringDecoder.decode("");
    String TEXT_8 = StringDecoder.decode("");
    String TEXT_9 = StringDecoder.decode("");
    String TEXT_10 = StringDecoder.decode("");
    String TEXT_11 = StringDecoder.decode("");
    String TEXT_12 = StringDecoder.decode("");
    String TEXT_13 = StringDecoder.decode("");
    String TEXT_14 = StringDecoder.decode("");
    String TEXT_15 = StringDecoder.decode("");
    String TEXT_16 = StringDecoder.decode("");
    String TEXT_17 = StringDecoder.decode("");
    String TEXT_18 = StringDecoder.decode("");
  }
}
