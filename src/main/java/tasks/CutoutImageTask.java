package tasks;
public class CutoutImageTask {}
