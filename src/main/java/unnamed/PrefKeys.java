/*
 * Holds 22 string fields, each produced by StringDecoder.decode. They are not compile-time
 * constants, so none of them can serve as a switch case label or an annotation value. All 22
 * decode calls run together, in declaration order, the first time any of the fields is read.
 */
package unnamed;

public interface PrefKeys {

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
  String TEXT_19 = StringDecoder.decode("");
  String TEXT_20 = StringDecoder.decode("");
  String TEXT_21 = StringDecoder.decode("");
  String TEXT_22 = StringDecoder.decode("");
}
