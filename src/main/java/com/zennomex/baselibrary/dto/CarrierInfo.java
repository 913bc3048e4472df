/*
 * Holds one page of carrier records as a plain data object. The outer class carries paging
 * counters and the list of Content items, and each Content carries one record's fields plus its
 * BusinessUnit references. Values enter only through setters or, for Content, through Android's
 * Parcel mechanism, and they leave through getters. Nothing is computed or validated, so every
 * counter and flag reads back exactly what was stored. Content is passed between Android
 * components by writing it with writeToParcel and rebuilding it through CREATOR, which calls the
 * Parcel constructor; both walk the same field sequence, so they must change together. Content can
 * also be copied with clone, which gives a shallow copy.
 */
package com.zennomex.baselibrary.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Extends Response, so it inherits whatever Response declares and adds only paging state and the
 * item list. This class does not implement Parcelable, so only its Content items can go through a
 * Parcel, one at a time.
 */
public class CarrierInfo extends Response{


        /**
         * The paging counters are primitive ints, so an unset value reads as 0 and can't be told
         * apart from a real 0. None of them is checked against the others or against the size of
         * content.
         */
        private int totalPages;
        private int totalElements;
        private int numberOfElements;
        /**
         * Stored independently of numberOfElements. Nothing here keeps numberOfElements at or
         * below size, or totalElements at or above either.
         */
        private int size;
        private int number;
        /**
         * The items on this page. It is null until setContent is called, so callers must check it
         * before iterating.
         */
        private List<Content> content;
        /**
         * A stored flag, not a derived one. It keeps whatever was set, even if content holds items
         * or is null.
         */
        private boolean empty;

        /**
         * Stores the value as given; a negative or zero count is accepted unchanged.
         */
        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }
        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalElements(int totalElements) {
            this.totalElements = totalElements;
        }
        public int getTotalElements() {
            return totalElements;
        }

        public void setNumberOfElements(int numberOfElements) {
            this.numberOfElements = numberOfElements;
        }
        public int getNumberOfElements() {
            return numberOfElements;
        }

        /**
         * Stores the value as given, with no link to the length of the content list.
         */
        public void setSize(int size) {
            this.size = size;
        }
        public int getSize() {
            return size;
        }

        /**
         * Stored as given; this class does not decide whether page numbers start at 0 or at 1.
         */
        public void setNumber(int number) {
            this.number = number;
        }
        public int getNumber() {
            return number;
        }

        /**
         * Keeps the caller's list reference instead of copying it. Later changes to that list show
         * through getContent, and changes made through getContent reach the caller's list.
         */
        public void setContent(List<Content> content) {
            this.content = content;
        }
        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this object's state.
         */
        public List<Content> getContent() {
            return content;
        }

        /**
         * Setting this does not touch content; the two can disagree if a caller sets only one.
         */
        public void setEmpty(boolean empty) {
            this.empty = empty;
        }
        /**
         * Uses the get prefix rather than is for a boolean and returns only the stored field.
         */
        public boolean getEmpty() {
            return empty;
        }

        /**
         * A small id and name pair used by Content for currentBusinessUnit and businessUnitList.
         * It does not implement Parcelable, and Content's parcel methods write and read neither
         * field that holds it.
         */
        public static class BusinessUnit {

            /**
             * Integer rather than int, so an absent id stays null instead of becoming 0. Unboxing
             * a null id into an int throws NullPointerException.
             */
            private Integer id;
            private String name;

            public Integer getId() {
                return id;
            }

            /**
             * Accepts null, which getId then returns unchanged.
             */
            public void setId(Integer id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            /**
             * Stores the name reference as given, including null.
             */
            public void setName(String name) {
                this.name = name;
            }

        }

        /**
         * One record of the page. It implements Parcelable so it can be written to and rebuilt
         * from a Parcel, and Cloneable so clone can rely on Object.clone for a field-by-field
         * copy.
         */
        public static class Content implements Parcelable,Cloneable {

            /**
             * Most fields are Strings, which may be null, and the int fields default to 0. Every
             * int and String field goes through both parcel methods; currentBusinessUnit and
             * businessUnitList do not.
             */
            private String creationDate;
            /**
             * createdBy and lastUpdatedBy are ints while createdUser and lastUpdatedUser further
             * down are Strings; each is parceled with the matching writeInt or writeString call.
             */
            private int createdBy;
            private String lastUpdateDate;
            private int lastUpdatedBy;
            private int objectVersionNumber;
            private String _token;
            private String attributeCategory;
            /**
             * A per-item page and pagesize, separate from the outer class's size and number. Both
             * travel through the parcel as ints.
             */
            private int page;
            private int pagesize;
            private String xid;
            private int tenantId;
            private String code;
            private String name;
            private int id;
            private String fields;
            private String message;
            private String createdUser;
            private String lastUpdatedUser;
            private String createDateFrom;
            private String createDateTo;
            private String creationDateFrom;
            private String creationDateTo;
            private String servprovNameAbbr;
            private String contact;
            private String phone;
            private String servprovRemark;
            private String email;
            private String account;
            private String invoiceNumber;
            private String invoiceAddress;
            private String invoicePhonenumber;
            private String invoiceType;
            private String businessStartDate;
            private String businessEndDate;
            private String licenceStartDate;
            private String licenceEndDate;
            private String transportStartDate;
            private String transportEndDate;
            private String legalPerson;
            private String registeredCapital;
            private String transportGrade;
            private String bankAccount;
            private String companyAddress;
            private String invoiceQualification;
            /**
             * isActive and isVisible are Strings, not booleans. Any text, including null, is
             * stored and parceled as given.
             */
            private String isActive;
            private String remark;
            private String autoAcceptTender;
            private String mdmBpCodeTms;
            private String invokeMdmDate;
            private String isVisible;
            private String grade;
            private String externalInterfaceCode;
            private String servprovFileids;
            /**
             * businessUnitGid is an int and is parceled with writeInt and readInt, while areaGid
             * below is a String; the two Gid fields use different parcel calls.
             */
            private int businessUnitGid;
            /**
             * Not handled in writeToParcel or in the Parcel constructor. A Content rebuilt from a
             * Parcel has this field null, whatever the source held.
             */
            private BusinessUnit currentBusinessUnit;
            private String businessUnitName;
            private String externalSystemCode;
            private String servprovType;
            private String accountNum;
            private String areaGid;
            private String areaName;
            private String onlineBankAccount;
            private String transportLicenseNumber;
            private String country;
            private String province;
            private String city;
            private String district;
            private String address;
            private String multiCurrency;
            /**
             * Also left out of the parcel, so it is null after unparceling even if the original
             * held a list.
             */
            private List<BusinessUnit> businessUnitList;

            /**
             * Rebuilds a Content by reading values in exactly the sequence writeToParcel wrote
             * them. Parcel data is positional with no field names, so one read out of turn, or a
             * readInt where writeString was used, shifts every value after it. For example,
             * swapping the reads of creationDate and createdBy would read an int where a string
             * sits. Because it is protected, callers outside the package that are not subclasses
             * rebuild through CREATOR.
             */
            protected Content(Parcel in) {
                // The first read pairs with the first write in writeToParcel. readString returns
                // null where null was written.
                creationDate = in.readString();
                // An int slot among the strings. It must stay readInt to match the writeInt at the
                // same position.
                createdBy = in.readInt();
                lastUpdateDate = in.readString();
                lastUpdatedBy = in.readInt();
                objectVersionNumber = in.readInt();
                _token = in.readString();
                attributeCategory = in.readString();
                page = in.readInt();
                pagesize = in.readInt();
                xid = in.readString();
                tenantId = in.readInt();
                code = in.readString();
                name = in.readString();
                id = in.readInt();
                fields = in.readString();
                message = in.readString();
                createdUser = in.readString();
                lastUpdatedUser = in.readString();
                createDateFrom = in.readString();
                createDateTo = in.readString();
                creationDateFrom = in.readString();
                creationDateTo = in.readString();
                servprovNameAbbr = in.readString();
                contact = in.readString();
                phone = in.readString();
                servprovRemark = in.readString();
                email = in.readString();
                account = in.readString();
                invoiceNumber = in.readString();
                invoiceAddress = in.readString();
                invoicePhonenumber = in.readString();
                invoiceType = in.readString();
                businessStartDate = in.readString();
                businessEndDate = in.readString();
                licenceStartDate = in.readString();
                licenceEndDate = in.readString();
                transportStartDate = in.readString();
                transportEndDate = in.readString();
                legalPerson = in.readString();
                registeredCapital = in.readString();
                transportGrade = in.readString();
                bankAccount = in.readString();
                companyAddress = in.readString();
                invoiceQualification = in.readString();
                isActive = in.readString();
                remark = in.readString();
                autoAcceptTender = in.readString();
                mdmBpCodeTms = in.readString();
                invokeMdmDate = in.readString();
                isVisible = in.readString();
                grade = in.readString();
                externalInterfaceCode = in.readString();
                servprovFileids = in.readString();
                // Another int in the middle of the string run, matching writeInt(businessUnitGid)
                // in writeToParcel. Changing it to readString would misalign every later field.
                businessUnitGid = in.readInt();
                // The read moves straight from businessUnitGid to businessUnitName because
                // currentBusinessUnit is never written.
                businessUnitName = in.readString();
                externalSystemCode = in.readString();
                servprovType = in.readString();
                accountNum = in.readString();
                areaGid = in.readString();
                areaName = in.readString();
                onlineBankAccount = in.readString();
                transportLicenseNumber = in.readString();
                country = in.readString();
                province = in.readString();
                city = in.readString();
                district = in.readString();
                address = in.readString();
                // The last value read. A new parceled field must be read here at the same position
                // it is written, for example right after multiCurrency if it is written right
                // after multiCurrency.
                multiCurrency = in.readString();
            }

            /**
             * Android looks up this public static field named CREATOR to rebuild Content objects
             * from a Parcel, for example when reading them back out of a Bundle or Intent.
             * Renaming or removing it breaks unparceling.
             */
            public static final Creator<Content> CREATOR = new Creator<Content>() {
                @Override
                public Content createFromParcel(Parcel in) {
                    // Delegates to the Parcel constructor, so the read sequence is defined in only
                    // one place.
                    return new Content(in);
                }

                @Override
                public Content[] newArray(int size) {
                    // Returns an array of the requested length filled with nulls; the platform
                    // fills it when it unparcels an array of Content.
                    return new Content[size];
                }
            };

            /**
             * Leaves every field at its default: 0 for ints, and null for Strings, the
             * BusinessUnit and the list.
             */
            public Content() {

            }

            public void setCreationDate(String creationDate) {
                this.creationDate = creationDate;
            }
            public String getCreationDate() {
                return creationDate;
            }

            public void setCreatedBy(int createdBy) {
                this.createdBy = createdBy;
            }
            public int getCreatedBy() {
                return createdBy;
            }

            public void setLastUpdateDate(String lastUpdateDate) {
                this.lastUpdateDate = lastUpdateDate;
            }
            public String getLastUpdateDate() {
                return lastUpdateDate;
            }

            public void setLastUpdatedBy(int lastUpdatedBy) {
                this.lastUpdatedBy = lastUpdatedBy;
            }
            public int getLastUpdatedBy() {
                return lastUpdatedBy;
            }

            public void setObjectVersionNumber(int objectVersionNumber) {
                this.objectVersionNumber = objectVersionNumber;
            }
            public int getObjectVersionNumber() {
                return objectVersionNumber;
            }

            /**
             * The accessor names keep the field's leading underscore as it stands, so they are
             * set_token and get_token.
             */
            public void set_token(String _token) {
                this._token = _token;
            }
            public String get_token() {
                return _token;
            }

            public void setAttributeCategory(String attributeCategory) {
                this.attributeCategory = attributeCategory;
            }
            public String getAttributeCategory() {
                return attributeCategory;
            }

            public void setPage(int page) {
                this.page = page;
            }
            public int getPage() {
                return page;
            }

            public void setPagesize(int pagesize) {
                this.pagesize = pagesize;
            }
            public int getPagesize() {
                return pagesize;
            }

            public void setXid(String xid) {
                this.xid = xid;
            }
            public String getXid() {
                return xid;
            }

            public void setTenantId(int tenantId) {
                this.tenantId = tenantId;
            }
            public int getTenantId() {
                return tenantId;
            }

            public void setCode(String code) {
                this.code = code;
            }
            public String getCode() {
                return code;
            }

            public void setName(String name) {
                this.name = name;
            }
            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }
            public int getId() {
                return id;
            }

            public void setFields(String fields) {
                this.fields = fields;
            }
            public String getFields() {
                return fields;
            }

            public void setMessage(String message) {
                this.message = message;
            }
            public String getMessage() {
                return message;
            }

            public void setCreatedUser(String createdUser) {
                this.createdUser = createdUser;
            }
            public String getCreatedUser() {
                return createdUser;
            }

            public void setLastUpdatedUser(String lastUpdatedUser) {
                this.lastUpdatedUser = lastUpdatedUser;
            }
            public String getLastUpdatedUser() {
                return lastUpdatedUser;
            }

            public void setCreateDateFrom(String createDateFrom) {
                this.createDateFrom = createDateFrom;
            }
            public String getCreateDateFrom() {
                return createDateFrom;
            }

            public void setCreateDateTo(String createDateTo) {
                this.createDateTo = createDateTo;
            }
            public String getCreateDateTo() {
                return createDateTo;
            }

            public void setCreationDateFrom(String creationDateFrom) {
                this.creationDateFrom = creationDateFrom;
            }
            public String getCreationDateFrom() {
                return creationDateFrom;
            }

            public void setCreationDateTo(String creationDateTo) {
                this.creationDateTo = creationDateTo;
            }
            public String getCreationDateTo() {
                return creationDateTo;
            }

            public void setServprovNameAbbr(String servprovNameAbbr) {
                this.servprovNameAbbr = servprovNameAbbr;
            }
            public String getServprovNameAbbr() {
                return servprovNameAbbr;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }
            public String getContact() {
                return contact;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
            public String getPhone() {
                return phone;
            }

            public void setServprovRemark(String servprovRemark) {
                this.servprovRemark = servprovRemark;
            }
            public String getServprovRemark() {
                return servprovRemark;
            }

            public void setEmail(String email) {
                this.email = email;
            }
            public String getEmail() {
                return email;
            }

            public void setAccount(String account) {
                this.account = account;
            }
            public String getAccount() {
                return account;
            }

            public void setInvoiceNumber(String invoiceNumber) {
                this.invoiceNumber = invoiceNumber;
            }
            public String getInvoiceNumber() {
                return invoiceNumber;
            }

            public void setInvoiceAddress(String invoiceAddress) {
                this.invoiceAddress = invoiceAddress;
            }
            public String getInvoiceAddress() {
                return invoiceAddress;
            }

            public void setInvoicePhonenumber(String invoicePhonenumber) {
                this.invoicePhonenumber = invoicePhonenumber;
            }
            public String getInvoicePhonenumber() {
                return invoicePhonenumber;
            }

            public void setInvoiceType(String invoiceType) {
                this.invoiceType = invoiceType;
            }
            public String getInvoiceType() {
                return invoiceType;
            }

            public void setBusinessStartDate(String businessStartDate) {
                this.businessStartDate = businessStartDate;
            }
            public String getBusinessStartDate() {
                return businessStartDate;
            }

            public void setBusinessEndDate(String businessEndDate) {
                this.businessEndDate = businessEndDate;
            }
            public String getBusinessEndDate() {
                return businessEndDate;
            }

            public void setLicenceStartDate(String licenceStartDate) {
                this.licenceStartDate = licenceStartDate;
            }
            public String getLicenceStartDate() {
                return licenceStartDate;
            }

            public void setLicenceEndDate(String licenceEndDate) {
                this.licenceEndDate = licenceEndDate;
            }
            public String getLicenceEndDate() {
                return licenceEndDate;
            }

            public void setTransportStartDate(String transportStartDate) {
                this.transportStartDate = transportStartDate;
            }
            public String getTransportStartDate() {
                return transportStartDate;
            }

            public void setTransportEndDate(String transportEndDate) {
                this.transportEndDate = transportEndDate;
            }
            public String getTransportEndDate() {
                return transportEndDate;
            }

            public void setLegalPerson(String legalPerson) {
                this.legalPerson = legalPerson;
            }
            public String getLegalPerson() {
                return legalPerson;
            }

            public void setRegisteredCapital(String registeredCapital) {
                this.registeredCapital = registeredCapital;
            }
            public String getRegisteredCapital() {
                return registeredCapital;
            }

            public void setTransportGrade(String transportGrade) {
                this.transportGrade = transportGrade;
            }
            public String getTransportGrade() {
                return transportGrade;
            }

            public void setBankAccount(String bankAccount) {
                this.bankAccount = bankAccount;
            }
            public String getBankAccount() {
                return bankAccount;
            }

            public void setCompanyAddress(String companyAddress) {
                this.companyAddress = companyAddress;
            }
            public String getCompanyAddress() {
                return companyAddress;
            }

            public void setInvoiceQualification(String invoiceQualification) {
                this.invoiceQualification = invoiceQualification;
            }
            public String getInvoiceQualification() {
                return invoiceQualification;
            }

            public void setIsActive(String isActive) {
                this.isActive = isActive;
            }
            public String getIsActive() {
                return isActive;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
            public String getRemark() {
                return remark;
            }

            public void setAutoAcceptTender(String autoAcceptTender) {
                this.autoAcceptTender = autoAcceptTender;
            }
            public String getAutoAcceptTender() {
                return autoAcceptTender;
            }

            public void setMdmBpCodeTms(String mdmBpCodeTms) {
                this.mdmBpCodeTms = mdmBpCodeTms;
            }
            public String getMdmBpCodeTms() {
                return mdmBpCodeTms;
            }

            public void setInvokeMdmDate(String invokeMdmDate) {
                this.invokeMdmDate = invokeMdmDate;
            }
            public String getInvokeMdmDate() {
                return invokeMdmDate;
            }

            public void setIsVisible(String isVisible) {
                this.isVisible = isVisible;
            }
            public String getIsVisible() {
                return isVisible;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }
            public String getGrade() {
                return grade;
            }

            public void setExternalInterfaceCode(String externalInterfaceCode) {
                this.externalInterfaceCode = externalInterfaceCode;
            }
            public String getExternalInterfaceCode() {
                return externalInterfaceCode;
            }

            public void setServprovFileids(String servprovFileids) {
                this.servprovFileids = servprovFileids;
            }
            public String getServprovFileids() {
                return servprovFileids;
            }

            public void setBusinessUnitGid(int businessUnitGid) {
                this.businessUnitGid = businessUnitGid;
            }
            public int getBusinessUnitGid() {
                return businessUnitGid;
            }

            /**
             * Stores the reference without copying. The same BusinessUnit is then shared with the
             * caller and, after clone, with the copy.
             */
            public void setCurrentBusinessUnit(BusinessUnit currentBusinessUnit) {
                this.currentBusinessUnit = currentBusinessUnit;
            }
            public BusinessUnit getCurrentBusinessUnit() {
                return currentBusinessUnit;
            }

            public void setBusinessUnitName(String businessUnitName) {
                this.businessUnitName = businessUnitName;
            }
            public String getBusinessUnitName() {
                return businessUnitName;
            }

            public void setExternalSystemCode(String externalSystemCode) {
                this.externalSystemCode = externalSystemCode;
            }
            public String getExternalSystemCode() {
                return externalSystemCode;
            }

            public void setServprovType(String servprovType) {
                this.servprovType = servprovType;
            }
            public String getServprovType() {
                return servprovType;
            }

            public void setAccountNum(String accountNum) {
                this.accountNum = accountNum;
            }
            public String getAccountNum() {
                return accountNum;
            }

            public void setAreaGid(String areaGid) {
                this.areaGid = areaGid;
            }
            public String getAreaGid() {
                return areaGid;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }
            public String getAreaName() {
                return areaName;
            }

            public void setOnlineBankAccount(String onlineBankAccount) {
                this.onlineBankAccount = onlineBankAccount;
            }
            public String getOnlineBankAccount() {
                return onlineBankAccount;
            }

            public void setTransportLicenseNumber(String transportLicenseNumber) {
                this.transportLicenseNumber = transportLicenseNumber;
            }
            public String getTransportLicenseNumber() {
                return transportLicenseNumber;
            }

            public void setCountry(String country) {
                this.country = country;
            }
            public String getCountry() {
                return country;
            }

            public void setProvince(String province) {
                this.province = province;
            }
            public String getProvince() {
                return province;
            }

            public void setCity(String city) {
                this.city = city;
            }
            public String getCity() {
                return city;
            }

            public void setDistrict(String district) {
                this.district = district;
            }
            public String getDistrict() {
                return district;
            }

            public void setAddress(String address) {
                this.address = address;
            }
            public String getAddress() {
                return address;
            }

            public void setMultiCurrency(String multiCurrency) {
                this.multiCurrency = multiCurrency;
            }
            public String getMultiCurrency() {
                return multiCurrency;
            }

            /**
             * Keeps the caller's list reference. The list is not copied here, by clone or by the
             * parcel code, which skips it.
             */
            public void setBusinessUnitList(List<BusinessUnit> businessUnitList) {
                this.businessUnitList = businessUnitList;
            }
            public List<BusinessUnit> getBusinessUnitList() {
                return businessUnitList;
            }

            /**
             * Returns 0, the value that says the parcel holds no file descriptors; none of the
             * written fields is one.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes each int and String field in a fixed sequence that the Parcel constructor
             * reads back one for one. flags is not consulted, and currentBusinessUnit and
             * businessUnitList are not written. Any field added, removed or moved here has to
             * change in the constructor at the same position, or every later value lands in the
             * wrong field.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null and readString then returns null, so null Strings
                // survive the round trip.
                dest.writeString(creationDate);
                // Ints are interleaved with Strings, and each writeInt here matches a readInt at
                // the same position in the constructor.
                dest.writeInt(createdBy);
                dest.writeString(lastUpdateDate);
                dest.writeInt(lastUpdatedBy);
                dest.writeInt(objectVersionNumber);
                dest.writeString(_token);
                dest.writeString(attributeCategory);
                dest.writeInt(page);
                dest.writeInt(pagesize);
                dest.writeString(xid);
                dest.writeInt(tenantId);
                dest.writeString(code);
                dest.writeString(name);
                dest.writeInt(id);
                dest.writeString(fields);
                dest.writeString(message);
                dest.writeString(createdUser);
                dest.writeString(lastUpdatedUser);
                dest.writeString(createDateFrom);
                dest.writeString(createDateTo);
                dest.writeString(creationDateFrom);
                dest.writeString(creationDateTo);
                dest.writeString(servprovNameAbbr);
                dest.writeString(contact);
                dest.writeString(phone);
                dest.writeString(servprovRemark);
                dest.writeString(email);
                dest.writeString(account);
                dest.writeString(invoiceNumber);
                dest.writeString(invoiceAddress);
                dest.writeString(invoicePhonenumber);
                dest.writeString(invoiceType);
                dest.writeString(businessStartDate);
                dest.writeString(businessEndDate);
                dest.writeString(licenceStartDate);
                dest.writeString(licenceEndDate);
                dest.writeString(transportStartDate);
                dest.writeString(transportEndDate);
                dest.writeString(legalPerson);
                dest.writeString(registeredCapital);
                dest.writeString(transportGrade);
                dest.writeString(bankAccount);
                dest.writeString(companyAddress);
                dest.writeString(invoiceQualification);
                dest.writeString(isActive);
                dest.writeString(remark);
                dest.writeString(autoAcceptTender);
                dest.writeString(mdmBpCodeTms);
                dest.writeString(invokeMdmDate);
                dest.writeString(isVisible);
                dest.writeString(grade);
                dest.writeString(externalInterfaceCode);
                dest.writeString(servprovFileids);
                // The one int among the later fields; it pairs with readInt(businessUnitGid) in
                // the constructor.
                dest.writeInt(businessUnitGid);
                dest.writeString(businessUnitName);
                dest.writeString(externalSystemCode);
                dest.writeString(servprovType);
                dest.writeString(accountNum);
                dest.writeString(areaGid);
                dest.writeString(areaName);
                dest.writeString(onlineBankAccount);
                dest.writeString(transportLicenseNumber);
                dest.writeString(country);
                dest.writeString(province);
                dest.writeString(city);
                dest.writeString(district);
                dest.writeString(address);
                // The last write, which matches the last read in the constructor.
                dest.writeString(multiCurrency);
            }

            /**
             * Returns a shallow copy made by Object.clone. Ints are copied by value and Strings
             * share the same immutable objects. currentBusinessUnit and businessUnitList point to
             * the same objects as the original, so editing a BusinessUnit or the list through the
             * copy also changes them for the original. The return type is narrowed to Content and
             * the method is public, so callers need no cast.
             */
            public Content clone() {
                // Starts as null so the method has a value to return if the catch branch runs.
                Content o = null;
                try {
                    // Allocates a new Content and copies every field, private ones included,
                    // without running any constructor.
                    o = (Content )super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return o;
            }

        }
}
