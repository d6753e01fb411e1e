package model;
public class StrokeResult {}
