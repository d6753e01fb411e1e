package flag;

/** The flag the editor's filter panel is told of when it changes (onFlagChanged). */
public class FlagModel {
    public int flag;
}
