package splicing;

/** A splicing layout template, as the activity's loadSplicing passes it to the splicing layer. */
public class SplicingTemplate {
}
