package stroke;
public class StrokeGenerator {}
