package factory;

public interface Factory<T> {
    T create() throws ReflectiveOperationException;
}
