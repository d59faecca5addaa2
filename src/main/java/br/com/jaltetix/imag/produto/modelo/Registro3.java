/*
 * Builds the type "3" record that closes a block of image data. It follows Registro2's field order
 * but writes literal values instead of named constants. The signature length is computed from
 * assinatura, so assinatura must not be null. Both two-digit signed block slots take nBloco, and
 * the record ends with "0000001" packed as COMP3 where Registro2 has its zero FILLER.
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
 * Representa o ultimo registro do bloco da imagem.
 */
class Registro3 implements Exportavel {

    /** Agencia. **/
    private String agencia;

    /** Conta. **/
    private String conta;

    /** Tipo da conta. **/
    private String tipoConta;

    /** número do bloco. **/
    private int nBloco;

    /** tamanho total do arquivo. **/
    private int tamanhoTotal;

    /** assinatura. **/
    private String assinatura;

    /**
     * Construtor.
     *
     * @param agencia Agência da conta.
     * @param conta Conta do cliente.
     * @param tipoConta Tipo da conta.
     * @param nBloco Número do bloco atual.
     * @param tamanhoTotal Tamanho total da imagem.
     * @param assinatura Assinatura do bloco.
     */
    public Registro3(final String agencia, final String conta, final String tipoConta, final int nBloco,
            final int tamanhoTotal, final String assinatura) {
        // Values are only stored; no field is padded or checked until obter runs.
        this.agencia = agencia;
        this.conta = conta;
        this.tipoConta = tipoConta;
        this.nBloco = nBloco;
        this.tamanhoTotal = tamanhoTotal;
        this.assinatura = assinatura;
    }

    @Override
    public String obter() throws CompressaoException {
        try {
            StringBuilder builder = new StringBuilder();

            // Four EBCDIC spaces and the type character "3" begin the record, as in the other
            // record types.
            builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingRight(" ", 4, ' ')));
            builder.append(CompressorUtil.parseEBCDIC("3"));
            builder.append(CompressorUtil.compressCOMP3("00237", CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(agencia, 5, '0'),
                    CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(conta, 13, '0'),
                    CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(tipoConta, 3, '0'),
                    CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3("00000", CompressorType.COMP3));
            // nBloco is written into both two-digit COMP3_SIGNAL slots, since this record has no
            // totalBloco field; nBloco 5 gives "05" twice.
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(nBloco, 2, '0'),
                    CompressorType.COMP3_SIGNAL));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(nBloco, 2, '0'),
                    CompressorType.COMP3_SIGNAL));
            builder.append(CompressorUtil.compressCOMP3("00000", CompressorType.COMP3_SIGNAL));
            builder.append(CompressorUtil.compressCOMP3("000", CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3("000", CompressorType.COMP3_SIGNAL));
            // Fifteen zeros fill the CPF slot, matching the width the header uses.
            builder.append(CompressorUtil.compressCOMP3("000000000000000", CompressorType.COMP3));
            builder.append(CompressorUtil.parseEBCDIC(StringUtil.paddingRight(" ", 40, ' ')));
            builder.append(CompressorUtil.compressCOMP3("00000", CompressorType.COMP3));
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(tamanhoTotal, 9, '0'),
                    CompressorType.COMP3));
            // "0000" is appended as plain characters, without conversion, in the position CHECKSUM
            // holds in the other records.
            builder.append("0000");
            // The length is taken from assinatura itself before padding, so a 12-character
            // signature gives "00012"; a null assinatura throws NullPointerException here.
            builder.append(CompressorUtil.compressCOMP3(StringUtil.paddingLeft(assinatura.length(), 5, '0'),
                    CompressorType.COMP3));
            // The signature is padded on the right with spaces to EbcdicBuilder.QTD_CHARACTERES
            // and appended unconverted.
            builder.append(StringUtil.paddingRight(assinatura, EbcdicBuilder.QTD_CHARACTERES, ' '));
            builder.append(CompressorUtil.compressCOMP3("0000001", CompressorType.COMP3));

            return builder.toString();
        } catch (CompressorCOMP3Exception e) {
            throw new CompressaoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CompressaoException(e);
        }
    }
}
