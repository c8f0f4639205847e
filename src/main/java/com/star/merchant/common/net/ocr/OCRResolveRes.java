/*
 * Read-only beans for a text-recognition reply, nested from Response to Result, which holds the
 * word blocks and extracted_data with its contact_info. ResolveError is a separate shape for
 * failed replies. Every class has getters only, so absent parts read null.
 */
package com.star.merchant.common.net.ocr;

import java.util.List;

/**
 * 文字识别的应答：识别出的文字块和提取出的联系信息；出错时只有 error_msg
 */
public class OCRResolveRes {

    public static class Response {
        private Result result;

        public Result getResult() {
            return result;
        }
    }

    public static class Result {
        private List<ResolveWord> words_block_list;
        private ExtractedData extracted_data;

        public List<ResolveWord> getWords_block_list() {
            return words_block_list;
        }

        public ExtractedData getExtracted_data() {
            return extracted_data;
        }
    }

    public static class ExtractedData {
        private ResolveContactInfo contact_info;

        public ResolveContactInfo getContact_info() {
            return contact_info;
        }
    }

    /** 联系信息，原样交给调用方 */
    public static class ResolveContactInfo {
    }

    public static class ResolveWord {
        private String words;

        public String getWords() {
            return words;
        }
    }

    public static class ResolveError {
        private String error_msg;

        public String getError_msg() {
            return error_msg;
        }
    }
}
