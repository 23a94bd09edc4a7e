package sunrise.wangpos;

/** Told by a POS card reader that the card in its slot is ready to be read. */
public interface IRegisterICCardLister {
    void ready();
}
