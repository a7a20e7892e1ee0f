/*
 * Maps road-marking codes to HTML description fragments and renders each one as a one-row HTML
 * table that pairs an image tag with its description. Two public static maps are filled once, in
 * the static initializer, when the class loads. rzMap holds the text for single marks, and
 * manyMarkMap expands a combined code into a comma-separated list of single codes. getText checks
 * manyMarkMap first, then calls getOneMarkText for each single code; that method looks up rzMap
 * and passes the image tag and text to getFullHtml for formatting. All state is static, so every
 * caller shares the same maps.
 */
package ru.ixvilor.library.pdd;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so no method needs an instance and the empty constructor adds no state.
 */
public class RazmManager {

    /**
     * Keyed by single mark code; each value is an HTML paragraph that getFullHtml places into the
     * second table cell.
     */
    public static Map<String,String> rzMap = new HashMap<String, String>();
    /**
     * Keys are combined codes that do not appear in rzMap. Each value lists single codes separated
     * by commas with no spaces, because getText splits on a bare comma and looks up each part
     * exactly as written.
     */
    public static Map<String,String> manyMarkMap = new HashMap<String, String>();

    public RazmManager() {
    }

    static{
        // For example, "znak_rz_1_2_1_1_2_2" expands to "znak_rz_1_2_1" and "znak_rz_1_2_2", so
        // getText returns two tables back to back.
        manyMarkMap.put("znak_rz_1_2_1_1_2_2", "znak_rz_1_2_1,znak_rz_1_2_2");
        manyMarkMap.put("znak_rz_1_14_1_1_14_2", "znak_rz_1_14_1,znak_rz_1_14_2");

        // Values are complete paragraph elements with the mark number in bold, so getFullHtml can
        // drop them into a cell without adding a wrapper of its own.
        rzMap.put("znak_rz_1_1","<p><b>1.1</b><sup>*</sup> - разделяет транспортные потоки " +
                "противоположных направлений и обозначает границы полос движения в опасных " +
                "местах на дорогах; обозначает границы проезжей части, на которые въезд " +
                "запрещен; обозначает границы стояночных мест транспортных средств;</p>");

        rzMap.put("znak_rz_1_2_1","<p><b>1.2.1</b> (сплошная линия) - обозначает край " +
                "проезжей части;</p>");
        rzMap.put("znak_rz_1_2_2","<p><b>1.2.2</b> (прерывистая линия, у которой длина штрихов в 2 раза " +
                "короче промежутков между ними) - обозначает край проезжей части на " +
                "двухполосных дорогах;</p>");
        rzMap.put("znak_rz_1_3","<p><b>1.3</b> - разделяет транспортные потоки " +
                "противоположных направлений на дорогах, имеющих четыре полосы движения и " +
                "более;</p>");
        rzMap.put("znak_rz_1_4","<p><b>1.4</b> - обозначает места, где запрещена " +
                "остановка. Применяется самостоятельно или в сочетании со знаком 3.27 и " +
                "наносится у края проезжей части или по верху бордюра;</p>");
        rzMap.put("znak_rz_1_5","<p><b>1.5</b> - разделяет транспортные потоки " +
                "противоположных направлений на дорогах, имеющих две или три полосы; " +
                "обозначает границы полос движения при наличии двух и более полос, предназначенных " +
                "для движения в одном направлении;</p>");
        rzMap.put("znak_rz_1_6","<p><b>1.6</b> (линия приближения - прерывистая линия, у " +
                "которой длина штрихов в 3 раза превышает промежутки между ними) - " +
                "предупреждает о приближении к разметке 1.1 или 1.11, которая разделяет " +
                "транспортные потоки противоположных или попутных направлений;</p>");
        rzMap.put("znak_rz_1_7","<p><b>1.7</b> (прерывистая линия с короткими штрихами и " +
                "равными им промежутками) - обозначает полосы движения в пределах " +
                "перекрестка;</p>");
        rzMap.put("znak_rz_1_8","<p><b>1.8</b> (широкая прерывистая линия) - обозначает " +
                "границу между полосой разгона или торможения и основной полосой проезжей " +
                "части (на перекрестках, пересечениях дорог на разных уровнях, в " +
                "зоне автобусных остановок и тому подобное);</p>");
        rzMap.put("znak_rz_1_9","<p><b>1.9</b> - обозначает границы полос движения, на " +
                "которых осуществляется реверсивное регулирование; разделяет транспортные " +
                "потоки противоположных направлений (при выключенных реверсивных светофорах) " +
                "на дорогах, где осуществляется реверсивное регулирование;</p>");
        // Descriptions may embed anchors whose href is a plain token rather than a URL; the anchor
        // passes into the table cell unchanged.
        rzMap.put("znak_rz_1_10","<p><b>1.10</b> - обозначает места, где запрещена " +
                "стоянка. Применяется самостоятельно или в сочетании со <a " +
                "href='show_zn_dialog_3_28'>знаком 3.28</a> и наносится у края проезжей " +
                "части или по верху бордюра;</p>");
        rzMap.put("znak_rz_1_11","<p><b>1.11</b> - разделяет транспортные потоки " +
                "противоположных или попутных направлений на участках дорог, где " +
                "перестроение разрешено только из одной полосы; обозначает места, предназначенные " +
                "для разворота, въезда и выезда со стояночных площадок и тому подобного, где " +
                "движение разрешено только в одну сторону;</p>");
        rzMap.put("znak_rz_1_12","<p><b>1.12</b> (стоп-линия) - указывает место, где " +
                "водитель должен остановиться при наличии знака 2.5 или при запрещающем " +
                "сигнале светофора (регулировщика);</p>");
        rzMap.put("znak_rz_1_13","<p><b>1.13</b> - указывает место, где водитель должен " +
                "при необходимости остановиться уступая дорогу транспортным средствам, " +
                "движущимся по пересекаемой дороге;</p>");

        // Entries 1.14.1 and 1.14.2 have the same description, so the combined 1.14 code shows
        // that paragraph twice, each copy beside its own image.
        rzMap.put("znak_rz_1_14_1","<p><b>1.14.1</b> (\"зебра\") - обозначает " +
                "пешеходный переход; стрелы разметки 1.14.2 указывают направление " +
                "движения пешеходов;</p>");
        rzMap.put("znak_rz_1_14_2","<p><b>1.14.2</b> (\"зебра\") - обозначает " +
                "пешеходный переход; стрелы разметки 1.14.2 указывают направление " +
                "движения пешеходов;</p>");

        rzMap.put("znak_rz_1_15","<p><b>1.15</b> - обозначает место, где велосипедная " +
                "дорожка пересекает проезжую часть;</p>");
        // The three 1.16 codes share one description text, but each still gets its own image tag
        // built from its own code.
        rzMap.put("znak_rz_1_16_1","<p><b>1.16.1, 1.16.2, 1.16.3</b> - " +
                "обозначает направляющие островки в местах разделения или слияния " +
                "транспортных потоков;</p>");
        rzMap.put("znak_rz_1_16_2","<p><b>1.16.1, 1.16.2, 1.16.3</b> - " +
                "обозначает направляющие островки в местах разделения или слияния " +
                "транспортных потоков;</p>");
        rzMap.put("znak_rz_1_16_3","<p><b>1.16.1, 1.16.2, 1.16.3</b> - " +
                "обозначает направляющие островки в местах разделения или слияния " +
                "транспортных потоков;</p>");
        rzMap.put("znak_rz_1_17","<p><b>1.17</b> - обозначает остановки маршрутных " +
                "транспортных средств и стоянки такси;</p>");
        rzMap.put("znak_rz_1_18","<p><b>1.18</b> - указывает разрешенные на " +
                "перекрестке направления движения по полосам. Применяется самостоятельно или " +
                "в сочетании со знаками <a " +
                "href='show_zn_dialog_5_15_1_5_15_2'>5.15.1, 5.15.2</a>; разметка с " +
                "изображением тупика наносится для указания того, что поворот на ближайшую " +
                "проезжую часть запрещен; разметка, разрешающая поворот налево из крайней " +
                "левой полосы, разрешает и разворот;</p>");
        rzMap.put("znak_rz_1_19","<p><b>1.19</b> - предупреждает о приближении к сужению " +
                "проезжей части (участков, где уменьшается количество полос движения в " +
                "данном направлении) или к линиям разметки 1.1 или 1.11, разделяющим " +
                "транспортные потоки противоположных направлений. В первом случае разметка " +
                "1.19 может применяться в сочетании со знаками 1.20.1 - 1.20.3;</p>");
        rzMap.put("znak_rz_1_20","<p><b>1.20</b> - предупреждает о приближении к " +
                "разметке 1.13;</p>");
        rzMap.put("znak_rz_1_21","<p><b>1.21</b> (надпись \"СТОП\") - предупреждает о " +
                "приближении к разметке 1.12, когда она применяется в сочетании со знаком " +
                "2.5;</p>");
        rzMap.put("znak_rz_1_22","<p><b>1.22</b> - указывает номер дороги (маршрута);</p>");
        rzMap.put("znak_rz_1_23_1","<p><b>1.23.1</b> - обозначает специальную полосу для " +
                "маршрутных транспортных средств;</p>");
        rzMap.put("znak_rz_1_23_2","<p><b>1.23.2</b> - обозначает пешеходную дорожку или " +
                "пешеходную сторону велопешеходной дорожки;</p>");
        rzMap.put("znak_rz_1_23_3","<p><b>1.23.3</b> - обозначает велосипедную дорожку, " +
                "велосипедную сторону велопешеходной дорожки или полосу для велосипедистов;</p>");
        // Unlike the other entries, these 1.24 entries have no bold number prefix, so the rendered
        // paragraph starts directly with the description.
        rzMap.put("znak_rz_1_24_1","<p>дублирует соответствующие дорожные знаки;</p>");
        rzMap.put("znak_rz_1_24_2","<p>дублирует соответствующие дорожные знаки;</p>");
        rzMap.put("znak_rz_1_24_3","<p>дублирует соответствующие дорожные знаки;</p>");
        rzMap.put("znak_rz_1_24_4","<p>дублирует соответствующие дорожные знаки; " +
                "<br />Разметка 1.24.4 может применяться самостоятельно;</p>");

        rzMap.put("znak_rz_1_25","<p><b>1.25</b> - обозначает искусственную неровность " +
                "на проезжей части.</p>");
    }

    /**
     * Returns the HTML for a code. A combined code from manyMarkMap becomes one table per listed
     * single mark, in list order; any other code becomes a single table through getOneMarkText.
     */
    public static String getText(final String rzCode){
        final String manyMarks = manyMarkMap.get(rzCode);
        // A null lookup means the code is not a combined one, and this also covers codes that
        // neither map knows.
        if (manyMarks == null) {
            return getOneMarkText(rzCode);
        }

        // a combined code is rendered as the concatenation of its single marks
        final String[] manyMarksSplit = manyMarks.split(",");

        // Appending in split order keeps the images and descriptions in the order written in the
        // manyMarkMap value.
        StringBuilder allTextBuilder = new StringBuilder();
        for (String oneMark : manyMarksSplit) {
            allTextBuilder.append(getOneMarkText(oneMark));
        }

        return allTextBuilder.toString();
    }

    public static String getOneMarkText(final String rzCode){
        // The code string is used verbatim as the image source and is placed into the attribute
        // without escaping.
        final String imgTag = "<img src='" + rzCode + "'>";
        // Null when the code is not in rzMap, for instance when a combined key is passed here
        // directly instead of through getText.
        final String text   = rzMap.get(rzCode);
        return getFullHtml(imgTag, text);
    }

    public static String getFullHtml(final String imgTag, final String text){
        // Two %s slots: the first cell takes the image tag and the second takes the description.
        final String resultFormat = "<table><tr><td>%s</td><td>%s</td></tr></table>";
        // String.format inserts both arguments as they are, so HTML in the description stays
        // markup, and a null description becomes the literal text null in the second cell.
        return String.format(resultFormat, imgTag, text);
    }
}
