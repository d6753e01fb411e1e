package tasks;
public class CoverImageTask {}
