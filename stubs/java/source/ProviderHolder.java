package source;

/** Stand-in for the ad library's generic holder contract (the library is not served). */
public interface ProviderHolder {
    void clear();
}
