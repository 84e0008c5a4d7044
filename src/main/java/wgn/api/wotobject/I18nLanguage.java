package wgn.api.wotobject;

/**
 * A language the API can localize its answers to, by its code.
 */
public enum I18nLanguage {
    EN("en"),
    RU("ru"),
    DE("de"),
    FR("fr"),
    ES("es"),
    PL("pl"),
    CS("cs"),
    TR("tr"),
    ZH_TW("zh-tw"),
    JA("ja"),
    KO("ko"),
    TH("th"),
    VI("vi"),
    PT_BR("pt-br");

    /**
     * The code is lower case, with a hyphen for regional variants such as "zh-tw".
     */
    private final String mKey;

    I18nLanguage(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
