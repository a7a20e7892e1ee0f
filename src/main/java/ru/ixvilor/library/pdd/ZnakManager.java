/*
 * Maps each sign code, such as znak_2_1, to an HTML paragraph with the sign's number in bold and
 * its name in quotes. The map is filled once, when the class loads. getText builds an img tag
 * whose src is the code itself and passes it, with the mapped paragraph, to
 * RazmManager.getFullHtml.
 */
package ru.ixvilor.library.pdd;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign texts for the sign dialog, laid out as RazmManager lays out a marking: the sign's image,
 * then its text.
 */
public class ZnakManager {

    public static Map<String,String> znMap = new HashMap<String, String>();

    static{
        znMap.put("znak_1_1","<p><b>1.1</b> \"Железнодорожный переезд со шлагбаумом\".</p>");
        znMap.put("znak_2_1","<p><b>2.1</b> \"Главная дорога\".</p>");
        znMap.put("znak_3_1","<p><b>3.1</b> \"Въезд запрещен\".</p>");
        znMap.put("znak_4_1_1","<p><b>4.1.1</b> \"Движение прямо\".</p>");
        znMap.put("znak_5_1","<p><b>5.1</b> \"Автомагистраль\".</p>");
        znMap.put("znak_6_1","<p><b>6.1</b> \"Общие ограничения максимальной скорости\".</p>");
        znMap.put("znak_7_1","<p><b>7.1</b> \"Пункт медицинской помощи\".</p>");
        znMap.put("znak_8_1_1","<p><b>8.1.1</b> \"Расстояние до объекта\".</p>");
    }

    public static String getText(final String znCode){
        // A code with no map entry still produces the img tag, but passes null as the text.
        return RazmManager.getFullHtml("<img src='" + znCode + "'>", znMap.get(znCode));
    }
}
