package jp.co.ohq.utility;

/**
 * Stand-in for the Omron SDK's cast helper.
 */
public final class Types {
    private Types() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T autoCast(Object object) {
        return (T) object;
    }
}
