package app.ids;

// Attribute resource ids, named by their hexadecimal values
public final class ResourceIds {

    /**
     * Example: 0x7f03002e is 0x7f030000 (2130903040) plus 0x2e (46), giving 2130903086.
     */
    public static final int attr7f03002e = 2130903086;
    public static final int attr7f030240 = 2130903616;
    public static final int attr7f030319 = 2130903833;

}
