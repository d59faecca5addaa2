/*
 * Builds traceability log lines by pairing semicolon-separated CSV index rows with the image files
 * they name, guided by a RastreabilidadeConfig. For each field, the config gives either a 1-based
 * CSV column or a fixed value. criar reads each CSV, finds the image named in the configured
 * column and passes the split row to criarDados, which fills a LogRastreio or returns null when a
 * required field is empty. Each non-null result becomes one output line. When a CSV fails or
 * yields a null record, a file with the CSV's name is created under the rejected path. The
 * processing station comes from setEstacaoProcessamento, so it must be set before criar,
 * getRecepcao or getRecorte, or null is used.
 */
package br.com.jaltetix.imag.util;

import br.com.bradesco.gcc.api.rastreabilidade.exception.RastreabilidadeException;
import br.com.bradesco.gcc.api.rastreabilidade.model.LogRastreio;
import br.com.bradesco.gcc.api.rastreabilidade.model.xml.Rastreavel;
import br.com.bradesco.gcc.api.rastreabilidade.model.xml.Recepcao;
import br.com.bradesco.gcc.api.rastreabilidade.model.xml.Recorte;
import br.com.bradesco.gcc.api.rastreabilidade.util.RastreabilidadeUtils;
import br.com.bradesco.gcc.api.rastreabilidade.util.StringUtils;
import br.com.jaltetix.imag.rasteabilidade.config.RastreabilidadeConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogRastreioUtil {

    public final static String MIMETYPE_TIFF = "image/tiff";
    public final static String MIMETYPE_JPEG = "image/jpeg";

    private final static Logger logger = LogManager.getLogger(LogRastreioUtil.class.getName());

    public File csv;
    public File zip;
    /**
     * Stays null when the constructor receives null. Only isGerarRastreabilidade checks for that;
     * every other accessor and criarDados dereference it directly, so they need a non-null config.
     */
    private RastreabilidadeConfig rastreabilidade;
    private String estacaoProcessamento;

    public LogRastreioUtil(RastreabilidadeConfig rastreabilidade) {
        if (rastreabilidade != null) {
            this.rastreabilidade = rastreabilidade;
        }
    }

    /**
     * Returns false when no config was given, so callers can ask this before using any other
     * accessor.
     */
    public boolean isGerarRastreabilidade() {
        if (rastreabilidade != null) {
            return rastreabilidade.isGerar();
        }
        return false;
    }

    public boolean isTrigger() {
        return rastreabilidade.isTrigger();
    }

    public boolean isMoverRastreabilidade() {
        return rastreabilidade.isMoverRastreabilidade();
    }

    /**
     * Reads only the fixed value, whatever column position is configured for the storage flow, and
     * unboxes it to int.
     */
    public int getFluxoArmazenamento() {
        return rastreabilidade.getCodigoFluxoArmazenamento().getFixo();
    }

    /**
     * Falls back to 0 when the configured reception service code object is null.
     */
    public int getCodigoServicoRecepcao() {
        if (RastreabilidadeUtils.notNull(rastreabilidade.getCodigoServicoRecepcao())) {
            return rastreabilidade.getCodigoServicoRecepcao().getValor();
        }
        return 0;
    }

    /**
     * Builds a new Recepcao on each call from the configured service code and the station held in
     * estacaoProcessamento.
     */
    public Recepcao getRecepcao() {
        Recepcao recepcao = new Recepcao();
        recepcao.setCodigoServicoRecepcao(rastreabilidade.getCodigoServicoRecepcao());
        recepcao.setEstacaoProcessamento(getEstacaoProcessamento());
        return recepcao;
    }

    public Recorte getRecorte() {
        Recorte recorte = new Recorte();
        recorte.setEstacaoProcessamento(getEstacaoProcessamento());
        return recorte;
    }

    /**
     * Criar dados básicos para geração do log de rastreabilidade.
     *
     * @param csvs
     * @param imagens
     * @param xmlEvento
     * @return StringBuilder
     */
    public <T extends Rastreavel> StringBuilder criar(List<File> csvs, List<File> imagens, T xmlEvento,
                                                      String nomeEstacao, File pathRejeitadoCsv) {

        // Collects the output lines of every CSV in the list, one line per matched image row, each
        // ending in a newline.
        StringBuilder csvFile = new StringBuilder();
        for (File csv : csvs) {
            BufferedReader bufferedReader = null;
            String line = "";

            try {
                bufferedReader = new BufferedReader(new FileReader(csv));

                // Reading stops at the first empty line as well as at end of file, so rows after a
                // blank line in the same CSV are never processed.
                while ((line = bufferedReader.readLine()) != null && StringUtils.notNullOrEmpty(line)) {
                    String[] item = line.split(";");
                    // Positions are 1-based: a configured position of 3 reads item[2].
                    // String.split drops trailing empty fields, so "a;b;;" gives two items, and a
                    // position beyond them raises ArrayIndexOutOfBoundsException, caught below.
                    String nomeImagem = item[rastreabilidade.getNomeArquivo().getPosicao() - 1];

                    if (StringUtils.isNullOrEmpty(nomeImagem)) {
                        logger.info("GCRA-COD.1 - Na posicao {} nao contem o nome do arquivo no CSV. CSV: {}",
                                rastreabilidade.getNomeArquivo().getPosicao(), csv.getName());
                    } else {
                        // Every image in the list whose name matches ignoring case yields its own
                        // record, so two images differing only in case both produce lines for the
                        // same row.
                        for (File imagem : imagens) {
                            if (imagem.getName().equalsIgnoreCase(nomeImagem)) {
                                // Images that read as null or zero bytes are logged under
                                // GCRA-COD.6 and skipped without rejecting the CSV.
                                byte[] arrayBytes = FileManagement.getBytes(imagem);
                                if (arrayBytes != null && arrayBytes.length != 0) {
                                    // The row is parsed once per matching image, and the current
                                    // station is passed in so the record carries it.
                                    LogRastreio logRastreio = criarDados(item, imagem, xmlEvento, csv.getName(), getEstacaoProcessamento());
                                    if (logRastreio == null) {
                                        // A null record marks the CSV as rejected, but continue
                                        // only moves on to the next image, so later rows of the
                                        // same CSV are still processed and appended.
                                        FileManagement.createFile(new File(pathRejeitadoCsv.getPath(), csv.getName()));
                                        continue;
                                    }

                                    // Each record is serialized by LogRastreio into one CSV line.
                                    csvFile.append(logRastreio.obterLinhaCsv()).append("\n");
                                } else {
                                    logger.error("GCRA-COD.6 - Documento: {} esta vazio!", imagem.getName());
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Any exception below ends processing of this CSV only. Lines already appended
                // from its earlier rows stay in the result, and the loop moves on to the next CSV.
                logger.error("GCRA-COD.3 - Arquivo CSV: {} esta corrompido! Erro: {}", csv.getName(), e);
                try {
                    FileManagement.createFile(new File(pathRejeitadoCsv.getPath(), csv.getName()));
                } catch (IOException ex) {
                    logger.error("Erro ao criar o arquivo de erro do rastreabilidade!");
                }
            } catch (JAXBException e) {
                // JAXBException is declared by criarDados and reaches here through it.
                logger.error("GCRA-COD.4 - Erro ao gerar o XML de rastreabilidade. CSV: {}", csv.getName());
                try {
                    FileManagement.createFile(new File(pathRejeitadoCsv.getPath(), csv.getName()));
                } catch (IOException ex) {
                    logger.error("Erro ao criar o arquivo de erro do rastreabilidade");
                }
            } catch (NoSuchAlgorithmException e) {
                // NoSuchAlgorithmException is declared by criarDados and reaches here through it,
                // as well as through the image byte reads.
                logger.error("GCRA-COD.5 - Erro ao obter os bytes da imagem. CSV: {}", csv.getName());
                try {
                    FileManagement.createFile(new File(pathRejeitadoCsv.getPath(), csv.getName()));
                } catch (IOException ex) {
                    logger.error("Erro ao criar o arquivo de erro do rastreabilidade!");
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // Raised whenever a configured position exceeds the number of fields split from a
                // row.
                logger.error("GCRA-COD.18 - Quantidade de posicoes do csv nao estao batendo com o que foi configurado no XML de rastreabilidade. " +
                        "Erro: {}. CSV: {}", e.getMessage(), csv.getName());
                try {
                    FileManagement.createFile(new File(pathRejeitadoCsv.getPath(), csv.getName()));
                } catch (IOException ex) {
                    logger.error("Erro ao criar o arquivo de erro do rastreabilidade!");
                }
            } catch (NumberFormatException e) {
                // Raised by Integer.parseInt, Long.parseLong or new Integer on any numeric column
                // holding empty or non-numeric text.
                logger.error("Campo numerico do CSV com valor invalido. Erro: {}. CSV: {}", e.getMessage(), csv.getName());
                try {
                    FileManagement.createFile(new File(pathRejeitadoCsv.getPath(), csv.getName()));
                } catch (IOException ex) {
                    logger.error("Erro ao criar o arquivo de erro do rastreabilidade!");
                }
            } catch (RastreabilidadeException e) {
                // The rejected path is logged at debug level before the error, and a marker is
                // then created like the other failures.
                logger.debug("Path do rejeitado do CSV Rastreabilidade: {}", pathRejeitadoCsv.getPath());
                logger.error("GCRA-COD.19 - Erro ao obter linha para criar o csv de rastreabilidade!");

                try {
                    FileManagement.createFile(new File(pathRejeitadoCsv.getPath(), csv.getName()));
                } catch (IOException ex) {
                    logger.error("Erro ao criar o arquivo de erro do rastreabilidade!");
                }
            } finally {
                try {
                    // The reader is still null when the FileReader constructor fails, so the null
                    // check avoids a second exception here.
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    logger.error("Erro ao criar o arquivo de erro do rastreabilidade!");
                }
            }
        }

        // Empty when no row of any CSV matched an image with content.
        return csvFile;
    }

    /**
     * Fields are read in a fixed order. The first empty required field logs its GCRA code and
     * returns null, while unparsable numbers throw NumberFormatException to the caller. Most
     * numeric fields follow one rule: a position above 0 reads that column, otherwise the fixed
     * value is used, and a null fixed value also returns null.
     */
    public <T extends Rastreavel> LogRastreio criarDados(String[] item, File imagem,
                                                         T xmlEvento, String nomeCsv, String estacao) throws JAXBException, NoSuchAlgorithmException, IOException {

        LogRastreio logRastreio = new LogRastreio();
        logRastreio.setNomeFisicoDocumento(imagem.getName());

        String niur = item[rastreabilidade.getNiur().getPosicao() - 1];
        if (StringUtils.isNullOrEmpty(niur)) {
            logger.info("GCRA-COD.7 - Campo NIUR do arquivo CSV esta vazio! CSV: {} .", nomeCsv);
            return null;
        } else {
            logRastreio.setNiur(niur);
        }

        // The principal NIUR is stored as read, even when empty.
        String niurPrincipal = item[rastreabilidade.getNiurPrincipal().getPosicao() - 1];
        logRastreio.setNiurPrincipal(niurPrincipal);

        // Required, and kept for the integrity check further down.
        String hash = item[rastreabilidade.getHashImagem().getPosicao() - 1];
        if (StringUtils.isNullOrEmpty(hash)) {
            logger.info("GCRA-COD.8 - Campo HASH da imagem do arquivo CSV esta vazio! CSV: {} .", nomeCsv);
            return null;
        }

        logRastreio.setHash(hash);

        logRastreio.setEvento(xmlEvento);

        // Position 4 reads item[3] and parses it. Position 0 with a fixed value of 7 stores 7.
        if (rastreabilidade.getCodigoFluxoArmazenamento().getPosicao() > 0) {
            String fluxoArmazenamento = item[rastreabilidade.getCodigoFluxoArmazenamento().getPosicao() - 1];
            if (StringUtils.isNullOrEmpty(fluxoArmazenamento)) {
                logger.info("GCRA-COD.9 - Campo Codigo Fluxo de Armazenamento do arquivo CSV esta vazio! CSV: {} .", nomeCsv);
                return null;
            }
            logRastreio.setFluxoArmazenamento(Integer.parseInt(fluxoArmazenamento));
        } else {
            if (RastreabilidadeUtils.isNull(rastreabilidade.getCodigoFluxoArmazenamento().getFixo())) {
                logger.info("GCRA-COD.9 - Campo Codigo Fluxo de Armazenamento fixo esta vazio!");
                return null;
            }

            logRastreio.setFluxoArmazenamento(rastreabilidade.getCodigoFluxoArmazenamento().getFixo());
        }

        if (rastreabilidade.getNumeroProcesso().getPosicao() > 0) {
            String numeroProcesso = item[rastreabilidade.getNumeroProcesso().getPosicao() - 1];
            if (StringUtils.isNullOrEmpty(numeroProcesso)) {
                logger.info("GCRA-COD.10 - Campo numero do Processo do arquivo CSV esta vazio! CSV: {}", nomeCsv);
                return null;
            }

            logRastreio.setNumeroProcesso(Integer.parseInt(numeroProcesso));
        } else {
            if (RastreabilidadeUtils.isNull(rastreabilidade.getNumeroProcesso().getFixo())) {
                logger.info("GCRA-COD.10 - Campo numero do Processo fixo esta vazio!");
                return null;
            }

            logRastreio.setNumeroProcesso(rastreabilidade.getNumeroProcesso().getFixo());
        }

        if (rastreabilidade.getBancoCaptura().getPosicao() > 0) {
            String bancoCaptura = item[rastreabilidade.getBancoCaptura().getPosicao() - 1];
            if (StringUtils.isNullOrEmpty(bancoCaptura)) {
                logger.info("GCRA-COD.11 - Campo Banco Captura do arquivo CSV esta vazio! CSV: {}", nomeCsv);
                return null;
            }

            logRastreio.setBancoCaptura(Integer.parseInt(bancoCaptura));
        } else {
            if (RastreabilidadeUtils.isNull(rastreabilidade.getBancoCaptura().getFixo())) {
                logger.info("GCRA-COD.11 - Campo Banco Captura fixo esta vazio!");
                return null;
            }

            logRastreio.setBancoCaptura(rastreabilidade.getBancoCaptura().getFixo());
        }

        if (rastreabilidade.getBancoProcessamento().getPosicao() > 0) {
            String bancoProcessamento = item[rastreabilidade.getBancoProcessamento().getPosicao() - 1];
            if (StringUtils.isNullOrEmpty(bancoProcessamento)) {
                logger.info("GCRA-COD.12 - Campo Banco Processamento do arquivo CSV esta vazio! CSV: {}", nomeCsv);
                return null;
            }

            logRastreio.setBancoProcessamento(Integer.parseInt(bancoProcessamento));
        } else {
            if (RastreabilidadeUtils.isNull(rastreabilidade.getBancoProcessamento().getFixo())) {
                logger.info("GCRA-COD.12 - Campo Banco Processamento fixo esta vazio!");
                return null;
            }

            logRastreio.setBancoProcessamento(rastreabilidade.getBancoProcessamento().getFixo());
        }

        // The bank has no fixed fallback and no empty check, so an empty column throws
        // NumberFormatException instead of returning null.
        logRastreio.setBanco(Integer.parseInt(item[rastreabilidade.getBanco().getPosicao() - 1]));

        if (rastreabilidade.getAgenciaCaptura().getPosicao() > 0) {
            String agenciaCaptura = item[rastreabilidade.getAgenciaCaptura().getPosicao() - 1];
            if (StringUtils.isNullOrEmpty(agenciaCaptura)) {
                logger.info("GCRA-COD.13 - Campo agencia Captura do arquivo CSV esta vazio! CSV: {}", nomeCsv);
                return null;
            }

            logRastreio.setAgenciaCaptura(Integer.parseInt(agenciaCaptura));
        } else {
            if (RastreabilidadeUtils.isNull(rastreabilidade.getAgenciaCaptura().getFixo())) {
                logger.info("GCRA-COD.13 - Campo agencia Captura fixo esta vazio!");
                return null;
            }

            logRastreio.setAgenciaCaptura(rastreabilidade.getAgenciaCaptura().getFixo());
        }

        if (rastreabilidade.getAgenciaProcessamento().getPosicao() > 0) {
            String agenciaProcessamento = item[rastreabilidade.getAgenciaProcessamento().getPosicao() - 1];
            if (StringUtils.isNullOrEmpty(agenciaProcessamento)) {
                logger.info("GCRA-COD.14 - Campo agencia Processamento do arquivo CSV esta vazio! CSV: {}", nomeCsv);
                return null;
            }

            logRastreio.setAgenciaProcessamento(Integer.parseInt(agenciaProcessamento));
        } else {
            if (RastreabilidadeUtils.isNull(rastreabilidade.getAgenciaProcessamento().getFixo())) {
                logger.info("GCRA-COD.14 - Campo agencia Processamento fixo esta vazio!");
                return null;
            }

            logRastreio.setAgenciaProcessamento(rastreabilidade.getAgenciaProcessamento().getFixo());
        }

        // Like the bank, the agency is always read from its column and parsed without an empty
        // check.
        logRastreio.setAgencia(Integer.parseInt(item[rastreabilidade.getAgencia().getPosicao() - 1]));

        // Parsed as a long, unlike the other numeric fields, which are parsed as int.
        logRastreio.setConta(Long.parseLong(item[rastreabilidade.getConta().getPosicao() - 1]));

        // Reads the image bytes for hashing against the CSV hash.
        byte[] arrayBytes = FileManagement.getBytes(imagem);

        // With validation on, integrity is 1 when LogRastreio.verificarIntegridade accepts the
        // bytes against the CSV hash and 0 otherwise. With validation off, the configured fixed
        // integrity value is stored instead.
        if (rastreabilidade.isValidarIntegridade()) {
            if (LogRastreio.verificarIntegridade(arrayBytes, hash)) {
                logRastreio.setIntegridade(1);
            } else {
                logRastreio.setIntegridade(0);
            }
        } else {
            logRastreio.setIntegridade(rastreabilidade.getSituacaoIntegridade().getFixo());
        }

        // Processing status can only come from a fixed value; no column position is consulted.
        if (RastreabilidadeUtils.isNull(rastreabilidade.getSituacaoProcessamento().getFixo())) {
            logger.info("GCRA-COD.15 - Campo Situacao Processamento fixo esta vazio!");
            return null;
        }

        logRastreio.setProcessamento(rastreabilidade.getSituacaoProcessamento().getFixo());

        if (rastreabilidade.getSituacaoDocumento().getPosicao() > 0) {
            String situacaoDocumento = item[rastreabilidade.getSituacaoDocumento().getPosicao() - 1];
            if (StringUtils.isNullOrEmpty(situacaoDocumento)) {
                logger.info("GCRA-COD.16 - Campo situacaoDocumento do arquivo CSV esta vazio! CSV: {}", nomeCsv);
                return null;
            }

            logRastreio.setSituacaoDocumento(Integer.parseInt(situacaoDocumento));
        } else {
            if (RastreabilidadeUtils.isNull(rastreabilidade.getSituacaoDocumento().getFixo())) {
                logger.info("GCRA-COD.16 - Campo situacaoDocumento fixo esta vazio!");
                return null;
            }

            logRastreio.setSituacaoDocumento(rastreabilidade.getSituacaoDocumento().getFixo());
        }

        // Required and stored as free text. The MIMETYPE_TIFF and MIMETYPE_JPEG constants are not
        // compared against it here.
        String mimeType = item[rastreabilidade.getMimeType().getPosicao() - 1];
        if (StringUtils.isNullOrEmpty(mimeType)) {
            logger.info("GCRA-COD.17 - Campo MimeType do arquivo CSV esta vazio! CSV: {}", nomeCsv);
            return null;
        } else {
            logRastreio.setMimetype(mimeType);
        }

        logRastreio.setIcorDocumento(Integer.parseInt(item[rastreabilidade.getCodigoDocumento().getPosicao() - 1]));

        // Parsed with new Integer, so an empty or non-numeric column throws NumberFormatException.
        Integer icorPessoa = new Integer(item[rastreabilidade.getIcorPessoa().getPosicao() - 1]);
        Integer cpfCnpjPosicao = rastreabilidade.getCpfCnpj().getPosicao();
        Integer filialCnpjPosicao = rastreabilidade.getFilialCnpj().getPosicao();
        Integer controleCnpjPosicao = rastreabilidade.getControleCpfCnpj().getPosicao();

        // Read before the branch because both paths use the main document column.
        String cpfCnpj = item[cpfCnpjPosicao - 1];
        // Mesma posicao para numero, filial e controle: o documento vem completo em um unico campo
        if (cpfCnpjPosicao.equals(filialCnpjPosicao) && cpfCnpjPosicao.equals(controleCnpjPosicao)) {
            if (RastreabilidadeUtils.notNull(icorPessoa)) {
                // 3 indica pessoa juridica
                if (icorPessoa.equals(3)) {
                    pessoaJuridica(cpfCnpj, logRastreio);
                } else {
                    // Any person type other than 3 is handled as an individual taxpayer number.
                    pessoaFisica(cpfCnpj, logRastreio);
                }
            }
        } else {
            // When the three parts sit in separate columns, each is parsed as an int on its own,
            // with no padding or splitting.
            Integer filialCnpj = Integer.parseInt(item[filialCnpjPosicao - 1]);
            Integer controleCnpj = Integer.parseInt(item[controleCnpjPosicao - 1]);

            logRastreio.setCpfCnpj(Integer.parseInt(cpfCnpj));
            if (filialCnpj != null) {
                logRastreio.setFilialCnpj(filialCnpj);
            }
            logRastreio.setControleCpfCnpj(controleCnpj);
        }

        // Stamped with the time the record is built, not a time taken from the CSV.
        logRastreio.setDataProcessamento(new Date());

        return logRastreio;
    }

    /**
     * Example: "123456789" pads to "00123456789", giving number 1234567 and control 89.
     */
    private static void pessoaFisica(String cpfCnpj, LogRastreio logRastreio) {

        //Deve ser inserido o CPF com 11 caracteres!
        String cpf = StringUtils.padLeft(cpfCnpj, 11, '0');
        logRastreio.setCpfCnpj(Integer.parseInt(cpf.substring(0, 9)));
        logRastreio.setControleCpfCnpj(Integer.parseInt(cpf.substring(9, 11)));
    }

    /**
     * The 14 digits split into 8 base, 4 branch and 2 control digits. Example: "1000100" pads to
     * "00000001000100", giving base 1, branch 1 and control 0.
     */
    private static void pessoaJuridica(String cpfCnpj, LogRastreio logRastreio) {

        //Deve ser inserido o CNPJ com 14 caracteres!
        String cnpj = StringUtils.padLeft(cpfCnpj, 14, '0');
        logRastreio.setCpfCnpj(Integer.parseInt(cnpj.substring(0, 8)));
        logRastreio.setFilialCnpj(Integer.parseInt(cnpj.substring(8, 12)));
        logRastreio.setControleCpfCnpj(Integer.parseInt(cnpj.substring(12, 14)));
    }

    /**
     * Overwrites any existing file at fileDest with the given bytes. Write errors are only logged
     * and never reach the caller, so callers cannot tell whether the file was written.
     */
    public static void criarRast(byte[] bytes, File fileDest) {

        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(fileDest);
            fileOutputStream.write(bytes);
        } catch (IOException e) {
            logger.error("Erro ao criar o arquivo RAST!");
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Creates an empty file and returns false when it already exists. An IOException from creating
     * it is passed to the caller.
     */
    public static boolean criarTop(File file) throws IOException {

        return file.createNewFile();
    }

    /**
     * Must be called before criar, getRecepcao or getRecorte, since those read this field at call
     * time.
     */
    public void setEstacaoProcessamento(String estacaoProcessamento) {
        this.estacaoProcessamento = estacaoProcessamento;
    }

    public String getEstacaoProcessamento() {
        return estacaoProcessamento;
    }
}
