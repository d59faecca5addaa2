/*
 * Substituto da Java Advanced Imaging (JAI), que nenhum repositorio serve:
 * so a constante que o Recortador usa.
 */
package javax.media.jai.operator;

public final class TransposeDescriptor {

	/** Rotacao de 90 graus no sentido horario. */
	public static final TransposeType ROTATE_90 = new TransposeType();

	private TransposeDescriptor() {
	}
}
