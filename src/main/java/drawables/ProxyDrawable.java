package drawables;
public class ProxyDrawable {}
