package c5;

/**
 * Adds no members to o4.a_2.f_2.
 */
public interface f_2 extends o4.a_2.f_2 {
}
