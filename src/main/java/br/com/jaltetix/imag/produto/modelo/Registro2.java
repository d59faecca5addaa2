/*
 * Builds a type "2" record for one block of an image by appending fixed-position fields to a
 * String: EBCDIC text, values packed with CompressorUtil.compressCOMP3, and raw padded text. It
 * keeps the leading field order of Registro1, but the sequence, image type, version, extension and
 * CPF slots hold zero constants. The per-block values nBloco, totalBloco and tamanhoTotal fill the
 * numeric slots. After CHECKSUM it adds the partial signature length, the signature text and a
 * packed FILLER in place of Registro1's NUL tail.
 */
package br.com.jaltetix.imag.produto.modelo;

import br.com.jaltetix.imag.compactadores.ebcdig.modelo.CompressorType;
import br.com.jaltetix.imag.compactadores.ebcdig.modelo.EbcdicBuilder;
import br.com.jaltetix.imag.exceptions.CompressaoException;
import br.com.jaltetix.imag.exceptions.CompressorCOMP3Exception;
import br.com.jaltetix.imag.util.CompressorUtil;
import br.com.jaltetix.imag.util.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * Representa um registro da imagem pertencente a um bloco.
 */
class Registro2 implements Exportavel {

    /** preenchimento. **/
    private static final String FILLER = "0000000";

    /** Checksum. **/
    private static final String CHECKSUM = "0000";

    /** CPF. **/
    private static final String CPF = "000000000000000";

    /** extensão. **/
    private static final String EXTENSAO = "000";

    /** sequencia. **/
    private static final String SEQUENCIA = "00000";

    /** tipo imagem. **/
    private static final String TIPO_IMAGEM = "00000";

    /** banco. **/
    private static final String BANCO = "00237";

    /** registro. **/
    private static final String REGISTRO = "2";

    /** espaço. **/
    private static final String ESPACO = " ";

    /** versão. **/
    private static final String VERSAO = "000";

    /** perfil. **/
    private static final String PERFIL = "00000";

    /** Agencia. **/
    private String agencia;

    /** Conta. **/
    private String conta;

    /** Tipo da conta. **/
    private String tipoConta;

    /** número do bloco. **/
    private int nBloco;

    /** total de bloco da imagem.  **/
    private int totalBloco;

    /** tamanho total do arquivo. **/
    private int tamanhoTotal;

    /** tamanho da assinatura parcial. **/
    private int tamanhoParcialAssinatura;

    /** assinatura. **/
    private String assinatura;

    /**
     * Construtor.
     *
     * @param agencia Agencia.
     * @param conta conta do cliente.
     * @param tipoConta Tipo da conta.
     * @param nBloco Número do bloco.
     * @param totalBloco Total de blocos da imagem.
     * @param tamanhoTotal tamanho total da imagem.
     * @param tamanhoParcialAssinatura Tamanho da assinatura na imagem.
     * @param assinatura Assinatura da imagem.
     */
    public Registro2(final String agencia, final String conta, final String tipoConta, final int nBloco,
            final int totalBloco, final int tamanhoTotal, final int tamanhoParcialAssinatura,
            final String assinatura) {
        // Stored as given; assinatura may be any length here and is only padded when obter runs.
        this.agencia = agencia;
        this.conta = conta;
        this.tipoConta = tipoConta;
        this.nBloco = nBloco;
        this.totalBloco = totalBloco;
        this.tamanhoTotal = tamanhoTotal;
        this.tamanhoParcialAssinatura = tamanhoParcialAssinatura;
        this.assinatura = assinatura;
    }

    @Override
    public String obter() throws CompressaoException {
        try {
            StringBuilder builder = new StringBuilder();

            // The same four EBCDIC spaces as the header open the record, followed by the type
            // character "2".
            builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingRight(ESPACO, 4, ' ')));
            builder.append(CompressorUtil.parseEBCDIC(REGISTRO));
            builder.append(CompressorUtil.compressCOMP3(BANCO, CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(agencia, 5, '0'),
                    CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(conta, 13, '0'),
                    CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(tipoConta, 3, '0'),
                    CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(SEQUENCIA, CompressorType.COMP3));
            // nBloco and totalBloco are each padded to two digits and packed with COMP3_SIGNAL, so
            // block 3 of 7 gives "03" and "07".
            builder.append(
                    CompressorUtil.compressCOMP3(StringUtil.paddingLeft(nBloco, 2, '0'), CompressorType.COMP3_SIGNAL));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(totalBloco, 2, '0'),
                    CompressorType.COMP3_SIGNAL));
            builder.append(CompressorUtil.compressCOMP3(TIPO_IMAGEM, CompressorType.COMP3_SIGNAL));
            builder.append(CompressorUtil.compressCOMP3(VERSAO, CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(EXTENSAO, CompressorType.COMP3_SIGNAL));
            // A 15-digit zero value keeps the CPF slot as wide as the header's cpf field.
            builder.append(CompressorUtil.compressCOMP3(CPF, CompressorType.COMP3));
            builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingRight(ESPACO, 40, ' ')));
            builder.append(CompressorUtil.compressCOMP3(PERFIL, CompressorType.COMP3));
            // tamanhoTotal fills the nine-digit slot that carries tamanhoImagem in the header
            // record.
            builder.append(
                    CompressorUtil.compressCOMP3(StringUtil.paddingLeft(tamanhoTotal, 9, '0'), CompressorType.COMP3));
            // CHECKSUM is appended as the literal characters "0000", with no conversion.
            builder.append(CHECKSUM);
            // tamanhoParcialAssinatura comes from the caller and is padded to five digits; it is
            // not derived from assinatura here, unlike in Registro3.
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(tamanhoParcialAssinatura, 5, '0'),
                    CompressorType.COMP3));
            // The signature is padded on the right with spaces to EbcdicBuilder.QTD_CHARACTERES
            // and appended as given, without parseEBCDIC.
            builder.append(StringUtil.paddingRight(assinatura, EbcdicBuilder.QTD_CHARACTERES, ' '));
            // The record closes with FILLER "0000000" packed as COMP3, where Registro3 writes
            // "0000001".
            builder.append(CompressorUtil.compressCOMP3(FILLER, CompressorType.COMP3));

            return builder.toString();
        } catch (CompressorCOMP3Exception e) {
            throw new CompressaoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CompressaoException(e);
        }
    }
}
