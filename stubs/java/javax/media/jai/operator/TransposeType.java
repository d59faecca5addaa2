/*
 * Substituto da Java Advanced Imaging (JAI), que nenhum repositorio serve:
 * so o tipo de rotacao que o Recortador usa. A rotacao e feita pelo ImageUtil.
 */
package javax.media.jai.operator;

public final class TransposeType {

	TransposeType() {
	}
}
