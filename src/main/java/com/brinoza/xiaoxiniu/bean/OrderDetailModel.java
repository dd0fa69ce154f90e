/*
 * Mutable holder for one prescription order's full details, with nested SupplierModel,
 * UserAddressModel and LastStatusModel types for the pharmacy, the delivery address and the latest
 * status. Each field has a plain getter and setter, and nothing is computed, checked or kept in
 * sync. The fee fields, the totals and the state codes are independent values, so code that
 * changes one must set the related ones itself. Unset int and long fields read 0, and unset object
 * fields read null.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Prescription order details.
 */
public class OrderDetailModel {
    /**
     * Prescription id, distinct from order_id below; the two are separate ints and neither is
     * derived from the other.
     */
    private int prescripiton_id;
    /**
     * Numeric order id, separate from the string order_no; setting one never fills the other.
     */
    private int order_id;
    private String order_no;
    private int consultation_id;
    /**
     * Patient id as a String, whereas PatientInfoModel and PatientDatabaseModel hold pid as an
     * int, so comparing them needs a conversion.
     */
    private String pid;
    private String uniqueId;
    /**
     * state, state_name and status are three separate values; setting one never updates the
     * others, so a caller changing the order's state must set the name as well.
     */
    private int state;
    private String state_name;
    private int status;
    private String tag_v2;
    /**
     * Both timestamps are longs kept exactly as set; pay_time reads 0 until it is set.
     */
    private long created;
    private long pay_time;
    private String nickname;
    /**
     * gender and age are strings here, unlike the int sex of the patient models; this class does
     * no conversion between them.
     */
    private String gender;
    private String age;
    private String mobile;
    private String diagnose;
    private String dialectial;
    /**
     * The three usage texts are independent strings; none is derived from the others.
     */
    private String drugUsage;
    private String signleUsage;
    private String pres_usage;
    private String abstain;
    private String advice;
    private String docname;
    private String verify;
    private String physician_stamp;
    private String pharmacist_stamp;
    /**
     * Line items of the order. The list is stored and returned as the same reference, so changes
     * made through getMedicals alter this order's list; it is null until set.
     */
    private List<Medicals> medicals;
    /**
     * Each fee is its own int, and nothing here sums them. total_fee and show_fee are stored
     * values, so after changing any fee the caller must also update them if they should agree.
     */
    private int consultation_fee;
    private int service_fee;
    private int add_fee;
    private int express_fee;
    private int discount_fee;
    /**
     * allowance_fee is the numeric amount, and allowance is a separate string; the class does not
     * tie one to the other.
     */
    private int allowance_fee;
    private String allowance;
    private int total_fee;
    private int show_fee;
    /**
     * Int code kept as given, with no range check.
     */
    private int express_stype;
    /**
     * The nested objects stay null until set, so callers must check each one before reading its
     * fields.
     */
    private PlasterFeeModel plaster;
    private SupplierModel supplier;
    private UserAddressModel user_address;
    private LastStatusModel last_status;
    private Share share;

    public int getPrescripiton_id() {
        return prescripiton_id;
    }

    public void setPrescripiton_id(int prescripiton_id) {
        this.prescripiton_id = prescripiton_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getConsultation_id() {
        return consultation_id;
    }

    public void setConsultation_id(int consultation_id) {
        this.consultation_id = consultation_id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag_v2() {
        return tag_v2;
    }

    public void setTag_v2(String tag_v2) {
        this.tag_v2 = tag_v2;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDialectial() {
        return dialectial;
    }

    public void setDialectial(String dialectial) {
        this.dialectial = dialectial;
    }

    public String getDrugUsage() {
        return drugUsage;
    }

    public void setDrugUsage(String drugUsage) {
        this.drugUsage = drugUsage;
    }

    public String getSignleUsage() {
        return signleUsage;
    }

    public void setSignleUsage(String signleUsage) {
        this.signleUsage = signleUsage;
    }

    public String getPres_usage() {
        return pres_usage;
    }

    public void setPres_usage(String pres_usage) {
        this.pres_usage = pres_usage;
    }

    public String getAbstain() {
        return abstain;
    }

    public void setAbstain(String abstain) {
        this.abstain = abstain;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getDocname() {
        return docname;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getPhysician_stamp() {
        return physician_stamp;
    }

    public void setPhysician_stamp(String physician_stamp) {
        this.physician_stamp = physician_stamp;
    }

    public String getPharmacist_stamp() {
        return pharmacist_stamp;
    }

    public void setPharmacist_stamp(String pharmacist_stamp) {
        this.pharmacist_stamp = pharmacist_stamp;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }

    public int getConsultation_fee() {
        return consultation_fee;
    }

    public void setConsultation_fee(int consultation_fee) {
        this.consultation_fee = consultation_fee;
    }

    public int getService_fee() {
        return service_fee;
    }

    public void setService_fee(int service_fee) {
        this.service_fee = service_fee;
    }

    public int getAdd_fee() {
        return add_fee;
    }

    public void setAdd_fee(int add_fee) {
        this.add_fee = add_fee;
    }

    public int getExpress_fee() {
        return express_fee;
    }

    public void setExpress_fee(int express_fee) {
        this.express_fee = express_fee;
    }

    public int getDiscount_fee() {
        return discount_fee;
    }

    public void setDiscount_fee(int discount_fee) {
        this.discount_fee = discount_fee;
    }

    public int getAllowance_fee() {
        return allowance_fee;
    }

    public void setAllowance_fee(int allowance_fee) {
        this.allowance_fee = allowance_fee;
    }

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
    }

    public int getShow_fee() {
        return show_fee;
    }

    public void setShow_fee(int show_fee) {
        this.show_fee = show_fee;
    }

    public int getExpress_stype() {
        return express_stype;
    }

    public void setExpress_stype(int express_stype) {
        this.express_stype = express_stype;
    }

    public PlasterFeeModel getPlaster() {
        return plaster;
    }

    public void setPlaster(PlasterFeeModel plaster) {
        this.plaster = plaster;
    }

    public SupplierModel getSupplier() {
        return supplier;
    }

    public void setSupplier(SupplierModel supplier) {
        this.supplier = supplier;
    }

    public UserAddressModel getUser_address() {
        return user_address;
    }

    public void setUser_address(UserAddressModel user_address) {
        this.user_address = user_address;
    }

    public LastStatusModel getLast_status() {
        return last_status;
    }

    public void setLast_status(LastStatusModel last_status) {
        this.last_status = last_status;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    /**
     * Pharmacy that fills the order.
     */
    public static class SupplierModel {
        /**
         * Static nested type, so it can be created without an OrderDetailModel. It has the same
         * three string fields as UserAddressModel, but it is a distinct type, so one cannot be
         * passed where the other is expected.
         */
        private String name;
        private String mobile;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Delivery address of the order.
     */
    public static class UserAddressModel {
        /**
         * Same shape as SupplierModel; each field is null until set, and nothing checks the mobile
         * or address format.
         */
        private String name;
        private String mobile;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Latest delivery status of the order.
     */
    public static class LastStatusModel {
        private String content;
        /**
         * time is a String, unlike the long created and pay_time of the order, so it is shown as
         * given and never converted.
         */
        private String time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
