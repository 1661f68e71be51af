/*
 * Checks a 15- or 18-character identity number and returns a result string instead of a boolean.
 * isValidIdCard cuts the input down to a 17-character body, checks its format with
 * isWellFormedIdBody and its date fields with isValidBirthDate, then does range checks, a prefix
 * lookup in getProvinceCodes, and a weighted check-digit calculation. All patterns, map entries,
 * digit tables and result strings come from StringDecryptor.decrypt2 and XorDecoder.decode calls.
 */
package app.dialog;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no fields, so every method is static and keeps no state between calls.
 */
public class IdCardValidator {
    /**
     * 验证出生日期
     */
    public static boolean isValidBirthDate(String s) {
        // The pattern is compiled again on every call. matches() needs the whole input to fit the
        // pattern, not just a part of it.
        String rex = StringDecryptor.decrypt2(new byte[]{}, 115);
        Pattern pat = Pattern.compile(rex);
        Matcher mat = pat.matcher(s);
        if (mat.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证身份证号码前17位的格式
     */
    public static boolean isWellFormedIdBody(String s) {
        // Same whole-string match as isValidBirthDate; isValidIdCard only passes in the
        // 17-character body, never the check character.
        String rex = XorDecoder.decode(new byte[]{}, 18);
        Pattern pat = Pattern.compile(rex);
        Matcher mat = pat.matcher(s);
        if (mat.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 得到省份代码列表
     */
    public static Hashtable getProvinceCodes() {
        // A new table is built on every call, and isValidIdCard calls this once per validation. If
        // two decoded keys are equal, the later put replaces the earlier value.
        Hashtable dicProvince = new Hashtable();
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 148), StringDecryptor.decrypt2(new byte[]{}, 95));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 42), StringDecryptor.decrypt2(new byte[]{}, 52));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 167), XorDecoder.decode(new byte[]{}, 51));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 241), XorDecoder.decode(new byte[]{}, 144));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 42), StringDecryptor.decrypt2(new byte[]{}, 115));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 212), XorDecoder.decode(new byte[]{}, 233));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 117), StringDecryptor.decrypt2(new byte[]{}, 94));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 81), XorDecoder.decode(new byte[]{}, 246));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 199), StringDecryptor.decrypt2(new byte[]{}, 106));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 106), XorDecoder.decode(new byte[]{}, 98));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 38), XorDecoder.decode(new byte[]{}, 244));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 25), StringDecryptor.decrypt2(new byte[]{}, 11));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 130), XorDecoder.decode(new byte[]{}, 102));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 237), XorDecoder.decode(new byte[]{}, 1));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 189), StringDecryptor.decrypt2(new byte[]{}, 176));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 186), XorDecoder.decode(new byte[]{}, 118));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 225), StringDecryptor.decrypt2(new byte[]{}, 6));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 124), StringDecryptor.decrypt2(new byte[]{}, 106));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 48), StringDecryptor.decrypt2(new byte[]{}, 57));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 69), StringDecryptor.decrypt2(new byte[]{}, 221));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 25), StringDecryptor.decrypt2(new byte[]{}, 179));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 13), XorDecoder.decode(new byte[]{}, 207));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 3), XorDecoder.decode(new byte[]{}, 91));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 147), XorDecoder.decode(new byte[]{}, 175));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 125), StringDecryptor.decrypt2(new byte[]{}, 73));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 134), XorDecoder.decode(new byte[]{}, 172));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 192), StringDecryptor.decrypt2(new byte[]{}, 192));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 21), StringDecryptor.decrypt2(new byte[]{}, 145));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 219), XorDecoder.decode(new byte[]{}, 162));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 174), StringDecryptor.decrypt2(new byte[]{}, 70));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 203), StringDecryptor.decrypt2(new byte[]{}, 231));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 51), XorDecoder.decode(new byte[]{}, 39));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 19), XorDecoder.decode(new byte[]{}, 84));
        dicProvince.put(XorDecoder.decode(new byte[]{}, 49), XorDecoder.decode(new byte[]{}, 44));
        dicProvince.put(StringDecryptor.decrypt2(new byte[]{}, 43), StringDecryptor.decrypt2(new byte[]{}, 15));
        return dicProvince;
    }

    /**
     * 验证身份证
     */
    public static String isValidIdCard(String idCard) {
        String[] validateCode = {XorDecoder.decode(new byte[]{}, 217), StringDecryptor.decrypt2(new byte[]{}, 156), StringDecryptor.decrypt2(new byte[]{}, 90), XorDecoder.decode(new byte[]{}, 220), XorDecoder.decode(new byte[]{}, 232), StringDecryptor.decrypt2(new byte[]{}, 140), StringDecryptor.decrypt2(new byte[]{}, 114), XorDecoder.decode(new byte[]{}, 84), StringDecryptor.decrypt2(new byte[]{}, 141), XorDecoder.decode(new byte[]{}, 198), XorDecoder.decode(new byte[]{}, 212)};
        String[] weight = {StringDecryptor.decrypt2(new byte[]{}, 222), XorDecoder.decode(new byte[]{}, 171), StringDecryptor.decrypt2(new byte[]{}, 200), StringDecryptor.decrypt2(new byte[]{}, 164), XorDecoder.decode(new byte[]{}, 38), XorDecoder.decode(new byte[]{}, 49), StringDecryptor.decrypt2(new byte[]{}, 187), XorDecoder.decode(new byte[]{}, 124), StringDecryptor.decrypt2(new byte[]{}, 96), StringDecryptor.decrypt2(new byte[]{}, 171), XorDecoder.decode(new byte[]{}, 130), StringDecryptor.decrypt2(new byte[]{}, 122), StringDecryptor.decrypt2(new byte[]{}, 131), XorDecoder.decode(new byte[]{}, 0), XorDecoder.decode(new byte[]{}, 140), StringDecryptor.decrypt2(new byte[]{}, 220), StringDecryptor.decrypt2(new byte[]{}, 108)};
        try {
            // 判断身份证长度
            if (idCard.length() != 15 && idCard.length() != 18)
                return StringDecryptor.decrypt2(new byte[]{}, 96);

            // For an 18-character input the last character is dropped so that it can be
            // recomputed. A 15-character input gets a decoded string inserted after its first 6
            // characters.
            String newIdCard = "";
            if (idCard.length() == 18)
                newIdCard = idCard.substring(0, 17);
            else if (idCard.length() == 15)
                newIdCard = idCard.substring(0, 6) + XorDecoder.decode(new byte[]{}, 191) + idCard.substring(6, 15);

            // 判断身份证前17位格式
            if (!isWellFormedIdBody(newIdCard))
                return StringDecryptor.decrypt2(new byte[]{}, 193);

            // 身份证年份
            String birthYear = newIdCard.substring(6, 10);

            // The fields are sliced by position from the body: characters 6 to 9 are the year, 10
            // and 11 the month, and 12 and 13 the day.
            String birthMonth = newIdCard.substring(10, 12);

            String birthDay = newIdCard.substring(12, 14);

            // 判断出生日期
            if (!isValidBirthDate(birthYear + XorDecoder.decode(new byte[]{}, 20) + birthMonth + XorDecoder.decode(new byte[]{}, 91) + birthDay))
                return XorDecoder.decode(new byte[]{}, 204);

            // 取当前日期
            GregorianCalendar cal = new GregorianCalendar();
            // By default SimpleDateFormat is lenient, so an out-of-range month or day rolls over
            // instead of failing to parse. The checks at 124 and 127 reject those values directly.
            SimpleDateFormat df = new SimpleDateFormat(StringDecryptor.decrypt2(new byte[]{}, 253));

            // Rejects a year more than 150 below the current year. It also rejects a parsed date
            // later than now, because the millisecond difference is then negative.
            if (cal.get(Calendar.YEAR) - Integer.parseInt(birthYear) > 150 || (cal.getTime().getTime() - df.parse(birthYear + StringDecryptor.decrypt2(new byte[]{}, 94) + birthMonth + XorDecoder.decode(new byte[]{}, 212) + birthDay).getTime()) < 0)
                return StringDecryptor.decrypt2(new byte[]{}, 236);

            // Allows months 1 to 12; "00" and "13" are refused.
            if (Integer.parseInt(birthMonth) > 12 || Integer.parseInt(birthMonth) == 0)
                return StringDecryptor.decrypt2(new byte[]{}, 249);

            if (Integer.parseInt(birthDay) > 31 || Integer.parseInt(birthDay) == 0)
                return XorDecoder.decode(new byte[]{}, 144);

            // 判断省份和地区代码
            if (getProvinceCodes().get(newIdCard.substring(0, 2)) == null)
                return XorDecoder.decode(new byte[]{}, 20);

            // 计算校验码
            int sum = 0;
            // Each of the first 17 characters must be a single digit. Its value is multiplied by
            // the matching weight and added to the sum.
            for (int i = 0; i < 17; i++)
                sum += Integer.parseInt(String.valueOf(newIdCard.charAt(i))) * Integer.parseInt(weight[i]);
            // For example, a sum of 150 gives 150 % 11 = 7, so validateCode[7] is appended to make
            // an 18-character number.
            newIdCard = newIdCard + validateCode[sum % 11];

            // 比较校验码是否和给的一样
            if (idCard.length() == 18 && !newIdCard.equals(idCard)) {
                return StringDecryptor.decrypt2(new byte[]{}, 100);
            }
        } catch (Exception e) {
            // The stack trace goes to standard error, and the caller sees only the returned
            // string.
            e.printStackTrace();
            return StringDecryptor.decrypt2(new byte[]{}, 193);
        }
        // Reached only when every check above has passed; this string is the success result.
        return XorDecoder.decode(new byte[]{}, 51);
    }

}
